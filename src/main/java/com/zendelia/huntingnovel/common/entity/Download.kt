/*
 * Parcelable holder of three strings (version number, description and link) that are copied to and
 * from a Parcel through the CREATOR companion.
 */
package com.zendelia.huntingnovel.common.entity

import android.os.Parcel
import android.os.Parcelable

class Download() : Parcelable {
    var versionNum: String = ""

    var description: String = ""

    var linkUrl: String = ""

    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order versionNum, description, linkUrl exactly, or the
        // values land in the wrong fields; a null string in the parcel becomes empty.
        versionNum = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        linkUrl = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(versionNum)
        parcel.writeString(description)
        parcel.writeString(linkUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Download> {
        override fun createFromParcel(parcel: Parcel): Download {
            return Download(parcel)
        }

        override fun newArray(size: Int): Array<Download?> {
            return arrayOfNulls(size)
        }
    }
}
