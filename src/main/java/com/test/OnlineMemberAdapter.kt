/*
 * Shows online users as avatar images loaded through the supplied Glide RequestManager, and drops
 * users who are already in the list when new data is added.
 */
package com.test

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.im.JUser
import com.zendarel.kotlin.warp.loadBitmap

class OnlineMemberAdapter(private val mGlide: RequestManager) :
    BaseHolderAdapter<JUser, BaseViewHolder>(com.zennoren.apk.yybb.R.layout.item_live_online_member) {

    override fun convertNotNull(helper: BaseViewHolder, item: JUser) {
        // The item layout's root view must be an ImageView, or this cast throws.
        val imageView = helper.itemView as ImageView
        mGlide.loadBitmap(item.avatarFilePath, imageView)
    }

    override fun addData(newData: Collection<JUser>) {
        // 过滤掉已在列表中的用户
        super.addData(newData.filterNot { it.id in mData.map { it.id } })
    }
}
