/*
 * Binds each LiveList into an item_live_info card: the online count, title and host name as text,
 * and the cover image loaded through the shared Glide manager.
 */
package com.test

import android.widget.ImageView

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.yybb.R
import com.zendarel.kotlin.warp.loadBitmap

class LiveListAdapter(private val mGlide: RequestManager)
    : BaseHolderAdapter<LiveList, BaseViewHolder>(R.layout.item_live_info) {

    override fun convertNotNull(helper: BaseViewHolder, item: LiveList) {
        // The online count fills a fixed label, so 12 becomes 在线人数:12.
        helper.setText(R.id.tv_live_member, String.format("在线人数:%s", item.online))
                .setText(R.id.tv_live_title, item.title)
                .setText(R.id.tv_live_name, item.display_name)
        mGlide.loadBitmap(item.cover, helper.getView(R.id.iv_live_icon) as ImageView)
    }
}
