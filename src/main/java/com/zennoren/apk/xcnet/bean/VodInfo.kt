/*
 * Gives a video's cover, title and content as its share cover, title and details, and builds the
 * share link by appending src_id to a fixed page address.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.share.IShareParam

class VodInfo : IShareParam {

    var content: String? = null
    var cover: String? = null
    var src_id: Int? = null
    var title: String? = null


    override fun getShareCover(): String? {
        return cover
    }

    override fun getShareTitle(): String? {
        return title
    }

    override fun getShareDetails(): String? {
        return content
    }

    override fun getShareUrl(): String? {
        // The string template writes a null src_id as the text null.
        return "https://web.vodshare.example/mobile2/#/vdRoom?srcId=${src_id}"
    }

}
