/*
 * Carries one food-recorder statistic (a property, its maximum, an hour range, a date and optional
 * link and info text) between Android components by writing each field to a Parcel and reading
 * them back in the same order.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

data class FoodRecorderTimeStatView(
    val prop: String,
    val max: Double,
    val startHour: Int,
    val endHour: Int,
    val date: String,
    val propLink: String?,
    val info: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FoodRecorderTimeStatView> {
            // Fields are read in exactly the order writeToParcel writes them; prop and date are
            // asserted non-null, so a parcel holding null in either position throws here.
            override fun createFromParcel(parcel: Parcel): FoodRecorderTimeStatView {
                return FoodRecorderTimeStatView(
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FoodRecorderTimeStatView?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prop)
        parcel.writeDouble(max)
        parcel.writeInt(startHour)
        parcel.writeInt(endHour)
        parcel.writeString(date)
        parcel.writeString(propLink)
        parcel.writeString(info)
    }
}
