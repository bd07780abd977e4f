/*
 * Parcelable wrapper around a single url string, written and read back through the CREATOR
 * companion.
 */
package com.zendelia.huntingnovel.common.entity

import android.os.Parcel
import android.os.Parcelable

class ForWord() : Parcelable {
    var url: String = ""

    constructor(parcel: Parcel) : this() {
        // A null string in the parcel is stored as empty, so url is never null after unparceling.
        url = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForWord> {
        override fun createFromParcel(parcel: Parcel): ForWord {
            return ForWord(parcel)
        }

        override fun newArray(size: Int): Array<ForWord?> {
            return arrayOfNulls(size)
        }
    }
}
