/*
 * Lists IM conversations as rows with title, short time, last-message text, an unread badge on the
 * avatar's parent and a delete button routed to the item-child listener. Removing a row also
 * removes the conversation through IMHelper. The inner DiffCallback compares the adapter's current
 * data with mNewList, matching rows by conversation id and contents by latest-message id. mNewList
 * must hold the incoming list before the callback is used in a diff, because the new-list size and
 * both comparisons read it.
 */
package com.zennoren.apk.xcnet.adapter

import android.support.v7.util.DiffUtil
import android.view.View
import android.widget.ImageView

import cn.jpush.im.android.api.model.Message

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JConversation
import com.zendarel.kotlin.util.DateUtil
import com.zendarel.kotlin.warp.createBadgeView
import com.zendarel.kotlin.warp.loadBitmap

import java.util.Date

/**
 * 消息列表 adapter
 */
class MessageAdapter(val glide: RequestManager) : BaseHolderAdapter<JConversation, BaseViewHolder>(R.layout.item_message_center, 0) {

    /**
     * The callback is created on first use. It reads data and mNewList each time it is called, so
     * one instance can serve every diff.
     */
    private val callback: DiffCallback by lazy {
        return@lazy DiffCallback()
    }
    /**
     * While null, the callback reports a new list of size 0.
     */
    private var mNewList: List<JConversation>? = null

    override fun convertNotNull(helper: BaseViewHolder, item: JConversation) {
        helper.setText(R.id.tv_message_name, item.title())
        // createTime() goes to Date(long), which takes milliseconds since the epoch.
        helper.setText(R.id.tv_message_date, DateUtil.getTimeStringAutoShort2(Date(item.createTime()), false))
        helper.setText(R.id.tv_message_content, item.toMessage())
        helper.addOnClickListener(R.id.bt_del)
        val view: ImageView = helper.getView(R.id.iv_header)
        // 未读数角标挂在头像的父布局上
        (view.parent as? View)?.createBadgeView(item.unReadMsgCnt(), padding = 2, vGravity = 5)
        item.avatar {
            glide.loadBitmap(it, view, R.drawable.ic_user_head)
        }
    }

    /**
     * Remove.
     *
     * @param data the data
     */
    override fun remove(data: JConversation?) {
        // Null is ignored. The row leaves the adapter first, and the IM conversation is removed
        // after that.
        if (data != null) {
            super.remove(data)
            IMHelper.remove(data)
        }
    }

    /**
     * 比较消息List.
     */
    private inner class DiffCallback : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            // DiffUtil only asks about old positions below this size, so data can be indexed
            // directly.
            return data.size
        }

        override fun getNewListSize(): Int {
            return mNewList?.size ?: 0
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val currentItem = data[oldItemPosition] // 老数据集中的数据
            val nextItem = mNewList?.getOrNull(newItemPosition) // 新数据集的数据
            // Rows are the same item when their conversation ids match. If both conversations are
            // null, null == null also counts as a match.
            return currentItem.mConversation?.id == nextItem?.mConversation?.id
        }

        @Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val currentItem = data[oldItemPosition] // 老数据集中的数据
            val nextItem = mNewList?.getOrNull(newItemPosition) // 新数据集的数据
            val targetInfo1: Message? = currentItem?.mConversation?.latestMessage
            val targetInfo2: Message? = nextItem?.mConversation?.latestMessage
            // Contents count as unchanged while the latest message id is the same, so a newer last
            // message makes DiffUtil rebind the row. Two null messages also compare equal.
            return targetInfo1?.id == targetInfo2?.id
        }

    }
}
