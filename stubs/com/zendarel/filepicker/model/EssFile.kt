// Stand-in for the file picker (com.zendarel.filepicker): a chosen file; duration in seconds for videos.
package com.zendarel.filepicker.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File

class EssFile(val absolutePath: String, val duration: Long = 0) : Parcelable {
    val file: File get() = File(absolutePath)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(absolutePath)
        dest.writeLong(duration)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EssFile> {
        override fun createFromParcel(source: Parcel) = EssFile(source.readString() ?: "", source.readLong())
        override fun newArray(size: Int) = arrayOfNulls<EssFile>(size)
    }
}
