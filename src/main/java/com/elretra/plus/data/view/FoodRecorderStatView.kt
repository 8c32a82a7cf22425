/*
 * Carries one nutrient statistic, its min, average and max plus optional range bounds, link and
 * info text, across Android Parcels. The optional range bounds are written as a presence flag
 * followed by the value only when present. The nullable strings are passed to writeString and
 * readString directly. The read order in createFromParcel matches the write order in
 * writeToParcel.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

data class FoodRecorderStatView(
    val prop: String,
    val min: Double,
    val avg: Double,
    val max: Double,
    val rangeMax: Double?,
    val rangeMin: Double?,
    val propLink: String?,
    val info: String?
): Parcelable {

    companion object CREATOR : Parcelable.Creator<FoodRecorderStatView> {
        override fun createFromParcel(parcel: Parcel) =
            FoodRecorderStatView(
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                parcel.readString()
            )

        override fun newArray(size: Int): Array<FoodRecorderStatView?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prop)
        parcel.writeDouble(min)
        parcel.writeDouble(avg)
        parcel.writeDouble(max)
        // For example, rangeMax 2.5 writes 1 and then 2.5, while null writes only 0.
        if (rangeMax != null) {
            parcel.writeInt(1)
            parcel.writeDouble(rangeMax)
        } else {
            parcel.writeInt(0)
        }
        if (rangeMin != null) {
            parcel.writeInt(1)
            parcel.writeDouble(rangeMin)
        } else {
            parcel.writeInt(0)
        }
        // These nullable strings get no presence flag. A null given to writeString is read back as
        // null by readString.
        parcel.writeString(propLink)
        parcel.writeString(info)
    }
}
