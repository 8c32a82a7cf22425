/*
 * Carries a food portion through Android parcels as three strings in the order id, title,
 * description. FoodEntryView calls both methods partway through its own parcel.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

data class FoodPortionView(
    val id: String,
    val title: String,
    val description: String?) : Parcelable {

    override fun describeContents()  = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        // writeString accepts null, so a missing description comes back as null.
        out.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FoodPortionView> = object :
            Parcelable.Creator<FoodPortionView> {
            override fun createFromParcel(parcel: Parcel) : FoodPortionView {
                // id and title are written from non-null fields, and !! asserts that they read
                // back as non-null.
                val id = parcel.readString()!!
                val title = parcel.readString()!!
                val description = parcel.readString()
                return FoodPortionView(id, title, description)
            }

            override fun newArray(size: Int) = arrayOfNulls<FoodPortionView>(size)
        }
    }
}
