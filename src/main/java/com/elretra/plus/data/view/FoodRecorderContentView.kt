/*
 * Carries a food recorder summary across Android Parcels. writeToParcel writes the fields in a
 * fixed order, and CREATOR.createFromParcel reads them back in that same order. The two circadian
 * statuses travel as their names, and each list travels as its size followed by its elements,
 * which use their own parcel code. Any change to one side must be mirrored on the other, or every
 * later read gets the wrong bytes.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

data class FoodRecorderContentView(
    val description: String,
    val height: Int,
    val weight: Double,
    val bmi: Double,
    val bmiInfo: String,
    val glCircadianStatus: CircadianStatusView,
    val pralCircadianStatus: CircadianStatusView,
    val stats: List<FoodRecorderStatView>,
    val timeStats: List<FoodRecorderTimeStatView>
): Parcelable {

    companion object CREATOR : Parcelable.Creator<FoodRecorderContentView> {
        override fun createFromParcel(parcel: Parcel) =
            FoodRecorderContentView(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                CircadianStatusView.valueOf(parcel.readString()!!),
                CircadianStatusView.valueOf(parcel.readString()!!),
                mutableListOf<FoodRecorderStatView>().apply {
                    // The count comes first. With a count of 0 the list stays empty. Each i equals
                    // the current size, so add at index i simply appends.
                    repeat(parcel.readInt()) { i ->
                        add(index = i, element = FoodRecorderStatView.createFromParcel(parcel))
                    }
                },
                mutableListOf<FoodRecorderTimeStatView>().apply {
                    repeat(parcel.readInt()) { i ->
                        add(index = i, element = FoodRecorderTimeStatView.CREATOR.createFromParcel(parcel))
                    }
                }
            )

        override fun newArray(size: Int): Array<FoodRecorderContentView?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(height)
        parcel.writeDouble(weight)
        parcel.writeDouble(bmi)
        parcel.writeString(bmiInfo)
        parcel.writeString(glCircadianStatus.name)
        parcel.writeString(pralCircadianStatus.name)
        // The size is written before the elements so the reader knows how many to read. For
        // example, 3 stats write 3 and then three stat records.
        parcel.writeInt(stats.size)
        stats.forEach { stat ->
            stat.writeToParcel(parcel, flags)
        }
        parcel.writeInt(timeStats.size)
        timeStats.forEach { timeStat ->
            timeStat.writeToParcel(parcel, flags)
        }
    }
}
