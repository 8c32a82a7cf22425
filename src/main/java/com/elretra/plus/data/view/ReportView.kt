/*
 * Holds one report and converts it to and from a Parcel. The type name and time span come first,
 * then a count followed by that many GenericContentView records. Last comes an optional
 * FoodRecorderContentView. Because the optional part is last and guarded by a flag, CREATOR reads
 * in exactly the write order to stay aligned.
 */
package com.elretra.plus.data.view

import android.os.Parcel
import android.os.Parcelable

@Suppress("unused", "MemberVisibilityCanBePrivate")
data class ReportView(

    val type: ReportTypeView,
    val timeSpan: String,
    val genericContent: List<GenericContentView>,
    val foodRecorderContent: FoodRecorderContentView?

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The type is stored by name and restored with valueOf, so UNKNOWN round-trips even though
        // its numeric value is -1.
        out.writeString(type.name)
        out.writeString(timeSpan)
        out.writeInt(genericContent.size)
        genericContent.forEach {
            it.writeToParcel(out, flags)
        }
        // A presence flag comes before the optional content: 0 means nothing follows, 1 means a
        // FoodRecorderContentView record follows.
        if (foodRecorderContent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            foodRecorderContent.writeToParcel(out, flags)
        }
    }

    companion object {
        @Suppress("unused") // used when unparceling
        @JvmField
        val CREATOR: Parcelable.Creator<ReportView> = object : Parcelable.Creator<ReportView> {
            override fun createFromParcel(parcel: Parcel): ReportView {
                // The flag is read before the content is parsed. A 0 yields null without reading
                // any more data, which keeps later reads aligned.
                return ReportView(
                    ReportTypeView.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    (0 until parcel.readInt()).map { GenericContentView.CREATOR.createFromParcel(parcel) },
                    if (parcel.readInt() == 0) null else FoodRecorderContentView.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<ReportView?> {
                return arrayOfNulls(size)
            }
        }
    }
}
