// Stand-in for the share SDK's share params (com.bilibili.socialize.share.core.shareparam): what a
// share carries, parcelable so it can travel in an Intent.
package com.bilibili.socialize.share.core.shareparam

import android.os.Parcel
import android.os.Parcelable
import java.io.File

class ShareImage private constructor(private val url: String?, private val resId: Int, private val file: File?) : Parcelable {
    constructor(url: String) : this(url, 0, null)
    constructor(resId: Int) : this(null, resId, null)
    constructor(file: File) : this(null, 0, file)

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(resId)
        dest.writeString(file?.path)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareImage> {
            override fun createFromParcel(p: Parcel) = ShareImage(p.readString(), p.readInt(), p.readString()?.let { File(it) })
            override fun newArray(size: Int) = arrayOfNulls<ShareImage>(size)
        }
    }
}

open class BaseShareParam(var title: String? = null, var content: String? = null, var targetUrl: String? = null) : Parcelable {
    protected var picture: ShareImage? = null

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this is ShareParamWebPage) 1 else if (this is ShareParamImage) 2 else 0)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(targetUrl)
        dest.writeParcelable(picture, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseShareParam> {
            override fun createFromParcel(p: Parcel): BaseShareParam {
                val kind = p.readInt()
                val param = when (kind) {
                    1 -> ShareParamWebPage(p.readString(), p.readString(), p.readString())
                    2 -> ShareParamImage().apply { title = p.readString(); content = p.readString(); targetUrl = p.readString() }
                    else -> BaseShareParam(p.readString(), p.readString(), p.readString())
                }
                param.picture = p.readParcelable(ShareImage::class.java.classLoader)
                return param
            }
            override fun newArray(size: Int) = arrayOfNulls<BaseShareParam>(size)
        }
    }
}

class ShareParamWebPage(title: String?, content: String?, targetUrl: String?) : BaseShareParam(title, content, targetUrl) {
    var thumb: ShareImage?
        get() = picture
        set(value) { picture = value }
}

class ShareParamImage : BaseShareParam() {
    var image: ShareImage?
        get() = picture
        set(value) { picture = value }
}
