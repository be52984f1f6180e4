/*
 * Adapts a plan record to IShareParam: its first picture, title and content fill the shared card,
 * and its id is put into the vdInfo page link.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.util.HtmlUtil

class LoongPlan : IShareParam {
    var content: String? = null
    var id: Int? = null
    var pics: List<String>? = null
    var title: String? = null
    override fun getShareCover(): String? {
        // getOrNull gives null for an empty list, and ?. gives null when pics is null, so the
        // cover is then absent.
        return pics?.getOrNull(0)
    }

    override fun getShareTitle(): String? {
        return title
    }

    override fun getShareDetails(): String? {
        return HtmlUtil.fromHtml(content)
    }

    override fun getShareUrl(): String? {
        return "https://web.shop.example/mobile2/#/vdInfo?id=$id"
    }

}
