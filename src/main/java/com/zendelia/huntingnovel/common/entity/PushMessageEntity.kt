/*
 * Bundles four Parcelable parts (book info, business, forward and download) into one Parcelable.
 * Each part is written as a nested Parcelable and read back with its own class loader, and every
 * field starts as a fresh default object.
 */
package com.zendelia.huntingnovel.common.entity

import android.os.Parcel
import android.os.Parcelable

class PushMessageEntity() : Parcelable {
    var bookInfo: BookEntity = BookEntity()

    var bussiness: Bussiness = Bussiness()

    var forword: ForWord = ForWord()

    var download: Download = Download()

    constructor(parcel: Parcel) : this() {
        // Reads run in the same order as the writes in writeToParcel. The non-null assertions
        // throw if a nested part comes back null.
        bookInfo = parcel.readParcelable<BookEntity>(BookEntity::class.java.classLoader)!!
        bussiness = parcel.readParcelable<Bussiness>(Bussiness::class.java.classLoader)!!
        forword = parcel.readParcelable<ForWord>(ForWord::class.java.classLoader)!!
        download = parcel.readParcelable<Download>(Download::class.java.classLoader)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bookInfo, flags)
        parcel.writeParcelable(bussiness, flags)
        parcel.writeParcelable(forword, flags)
        parcel.writeParcelable(download, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushMessageEntity> {
        override fun createFromParcel(parcel: Parcel): PushMessageEntity {
            return PushMessageEntity(parcel)
        }

        override fun newArray(size: Int): Array<PushMessageEntity?> {
            return arrayOfNulls(size)
        }
    }
}
