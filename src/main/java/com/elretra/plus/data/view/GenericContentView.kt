/*
 * Holds a title and description and parcels them as two strings, title first.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

data class GenericContentView(val title: String, val description: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GenericContentView> {
            // Both strings are read with a non-null assertion in the order they are written, so
            // reordering either side would swap title and description.
            override fun createFromParcel(parcel: Parcel): GenericContentView {
                return GenericContentView(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GenericContentView?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }
}
