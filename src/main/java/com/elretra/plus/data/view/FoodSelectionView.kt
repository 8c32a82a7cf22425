/*
 * Pairs a food with the portion chosen for it and the time of selection, and parcels them by
 * delegating to the nested types' own writers and creators.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalTime

data class FoodSelectionView(val food: FoodView, val selectedPortion: FoodPortionView, val time: LocalTime) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FoodSelectionView> {
            override fun createFromParcel(parcel: Parcel): FoodSelectionView {
                // The food's fields come first, then the portion's, then the LocalTime, matching
                // writeToParcel; LocalTime is Serializable, so it travels through Java
                // serialization and is cast back.
                return FoodSelectionView(
                    FoodView.CREATOR.createFromParcel(parcel)!!,
                    FoodPortionView.CREATOR.createFromParcel(parcel)!!,
                    parcel.readSerializable() as LocalTime
                )
            }

            override fun newArray(size: Int): Array<FoodSelectionView?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        food.writeToParcel(parcel, flags)
        selectedPortion.writeToParcel(parcel, flags)
        parcel.writeSerializable(time)
    }
}
