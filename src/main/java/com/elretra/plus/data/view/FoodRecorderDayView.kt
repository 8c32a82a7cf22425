/*
 * Carries one recorded day, with its date, its editable flag, its food entries and its water
 * amount, across Android Parcels. writeToParcel and createFromParcel must keep the same field
 * order. The food list is written as a count followed by the entries' own parcel data.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

data class FoodRecorderDayView(
    val id: Int,
    val date: LocalDateTime,
    val isEditable: Boolean,
    val foods: List<FoodEntryView>,
    val waterInMl: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<FoodRecorderDayView> {
        override fun createFromParcel(parcel: Parcel) =
            FoodRecorderDayView(
                parcel.readInt(),
                parcel.readSerializable() as LocalDateTime,
                parcel.readInt() != 0,
                mutableListOf<FoodEntryView>().apply {
                    repeat(parcel.readInt()) { i ->
                        add(index = i, element = FoodEntryView.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<FoodRecorderDayView?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeSerializable(date)
        parcel.writeInt(if (isEditable) 1 else 0)
        parcel.writeInt(foods.size)
        foods.forEach { foodEntry ->
            foodEntry.writeToParcel(parcel, flags)
        }
        // Water comes after the whole food list, and the reader takes it only once the loop has
        // consumed every entry.
        parcel.writeInt(waterInMl)
    }
}
