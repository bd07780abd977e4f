/*
 * Parcelable holder of an integer type, defaulting to 1, and a remark string. The parcel
 * constructor reads the fields in the same order writeToParcel writes them, and a null remark read
 * back becomes an empty string.
 */
package com.zendelia.huntingnovel.common.entity

import android.os.Parcel
import android.os.Parcelable

class Bussiness() : Parcelable {
    var type: Int = 1

    var remark: String = ""

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        remark = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bussiness> {
        override fun createFromParcel(parcel: Parcel): Bussiness {
            return Bussiness(parcel)
        }

        override fun newArray(size: Int): Array<Bussiness?> {
            return arrayOfNulls(size)
        }
    }
}
