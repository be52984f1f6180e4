/*
 * Exposes an item's fields as share data through IShareParam.
 */
package com.zennoren.apk.xcnet.bean

import android.text.Html

import com.zennoren.apk.xcnet.share.IShareParam

class YouYaVita : IShareParam {
    var id:Int? = null
        private set
    var title: String? = null
        private set
    var content: String? = null
        private set
    var pic: String? = null
        private set

    override fun getShareCover(): String? {
        return pic
    }

    override fun getShareTitle(): String? {
        return title
    }

    override fun getShareDetails(): String? {
        // Converts HTML content to plain text. Null content gives null.
        return content?.let { Html.fromHtml(it).toString() }
    }

    override fun getShareUrl(): String? {
        // A null id appears in the link as the text "null".
        return "https://web.example/mobile2/#/ybvideo?id=${id}"
    }
}
