/*
 * Carries a timed food entry through Android parcels and writes its portion inline in the same
 * parcel. writeToParcel and createFromParcel must keep the same field order: id, date, name, then
 * the portion's fields.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

data class FoodEntryView(
    val id: Int,
    val date: LocalDateTime,
    val name: String,
    val foodPortion: FoodPortionView) : Parcelable {

    override fun describeContents()  = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // LocalDateTime is Serializable, so it goes through Java serialization and is cast back on
        // read.
        out.writeSerializable(date)
        out.writeString(name)
        foodPortion.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FoodEntryView> = object :
            Parcelable.Creator<FoodEntryView> {
            override fun createFromParcel(parcel: Parcel) : FoodEntryView {
                val id = parcel.readInt()
                val date = parcel.readSerializable() as LocalDateTime
                val name = parcel.readString()!!
                // Continues reading the same parcel right after name, where writeToParcel put the
                // portion.
                val foodPortion = FoodPortionView.CREATOR.createFromParcel(parcel)
                return FoodEntryView(id, date, name, foodPortion)
            }

            override fun newArray(size: Int) = arrayOfNulls<FoodEntryView>(size)
        }
    }
}
