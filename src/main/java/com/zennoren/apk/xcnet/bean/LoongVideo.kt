/*
 * Adapts a video record to IShareParam: its single pic is the cover, title and content fill the
 * shared text, and id selects the vdShow page.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.util.HtmlUtil

class LoongVideo : IShareParam {
    var content: String? = null
    var id: Int? = null
    var pic: String? = null
    var title: String? = null
    override fun getShareCover(): String? {
        return pic
    }

    override fun getShareTitle(): String? {
        return title
    }

    override fun getShareDetails(): String? {
        // Content is passed through HtmlUtil.fromHtml before sharing.
        return HtmlUtil.fromHtml(content)
    }

    override fun getShareUrl(): String? {
        return "https://web.shop.example/mobile2/#/vdShow?id=$id"
    }
}
