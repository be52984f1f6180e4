/*
 * Binds friend and group verification requests. Group requests show the group ID beside the name
 * and use a group-specific reason prefix, and each row shows either an add button or a status text
 * depending on its status.
 */
package com.zennoren.apk.xcnet.adapter

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.im.JVerify
import com.zendarel.kotlin.warp.loadBitmap

/**
 * 好友和群验证消息的适配器
 */
class ImVerifyAdapter(private val mGlide: RequestManager)
    : BaseHolderAdapter<JVerify, BaseViewHolder>(R.layout.item_im_contacts_verify, 10) {

    override fun convertNotNull(helper: BaseViewHolder, item: JVerify) {
        if (item.isGroup) {
            val name = String.format("%s (群ID:%s)", item.displayName, item.groupId)
            helper.setText(R.id.tv_item_name, name)
            helper.setText(R.id.tv_item_reason, String.format("群验证消息: %s", item.reason))
        } else {
            helper.setText(R.id.tv_item_name, item.displayName)
            helper.setText(R.id.tv_item_reason, String.format("好友验证消息: %s", item.reason))
        }
        // Only status 0 shows the add button; any other status hides it and shows statusText
        // instead, so exactly one of the two views is visible.
        helper.setGone(R.id.tv_add_btn, item.status == 0)
        helper.setGone(R.id.tv_add_success, item.status != 0)
        helper.setText(R.id.tv_add_success, item.statusText)
        // Taps on the add and delete buttons are delivered to the adapter's child click listener.
        helper.addOnClickListener(R.id.tv_add_btn)
        helper.addOnClickListener(R.id.bt_delete)
        val imageView = helper.getView<ImageView>(R.id.iv_item_header)
        mGlide.loadBitmap(item.avatar, imageView)
    }

}
