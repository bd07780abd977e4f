/*
 * Carries a book's id and name across Parcel boundaries: writeToParcel writes them in order, and
 * the Parcel constructor, reached through CREATOR, reads them back.
 */
package com.zendelia.huntingnovel.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The book a push points to.
 */
class BookEntity() : Parcelable {
    var id: Long = 0

    var name: String = ""

    /**
     * Reads the fields in the same order that writeToParcel writes them, and a null name becomes
     * an empty string.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BookEntity> {
        override fun createFromParcel(parcel: Parcel): BookEntity = BookEntity(parcel)

        override fun newArray(size: Int): Array<BookEntity?> = arrayOfNulls(size)
    }
}
