/*
 * Describes a food with its id, name and list of available portions, and flattens that list into a
 * Parcel as a count followed by each portion's fields.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

data class FoodView(val id: Int, val name: String, val foodPortions: List<FoodPortionView>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FoodView> {
            override fun createFromParcel(parcel: Parcel): FoodView {
                return FoodView(
                    parcel.readInt(),
                    parcel.readString()!!,
                    with (parcel) {
                        // The count written by writeToParcel says how many portions follow; for
                        // example 2 means two consecutive FoodPortionView records are read, and 0
                        // yields an empty list.
                        val n = readInt()
                        val list = mutableListOf<FoodPortionView>()
                        for (i in 0 until n) {
                            list.add(FoodPortionView.CREATOR.createFromParcel(this))
                        }
                        list
                    }
                )
            }

            override fun newArray(size: Int): Array<FoodView?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(foodPortions.size)
        foodPortions.forEach { it.writeToParcel(parcel, flags) }
    }
}
