/*
 * Shows each group member's display name and avatar in item_im_group_member rows, loading the
 * avatar through the given Glide RequestManager; no click handlers are registered here.
 */
package com.zennoren.apk.xcnet.adapter

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.im.JGroupMember
import com.zendarel.kotlin.warp.loadBitmap

class ImGroupMemberAdapter(private val mGlide: RequestManager)
    : BaseHolderAdapter<JGroupMember, BaseViewHolder>(R.layout.item_im_group_member) {

    override fun convertNotNull(helper: BaseViewHolder, item: JGroupMember) {
        helper.setText(R.id.tv_im_member, item.displayName)
        val imageView = helper.getView<ImageView>(R.id.iv_im_member)
        mGlide.loadBitmap(item.avatar, imageView)
    }

}
