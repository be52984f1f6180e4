/*
 * Shows live notices with a labelled title, summary and time range, plus a cover image loaded
 * through Glide. Each row has a delete button whose taps go to the adapter's child click listener.
 */
package com.zennoren.apk.xcnet.adapter

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.LiveNotice
import com.zendarel.kotlin.warp.loadBitmap

class LiveNoticeAdapter(private val mGlide: RequestManager) : BaseHolderAdapter<LiveNotice, BaseViewHolder>(R.layout.item_live_notice) {

    override fun convertNotNull(helper: BaseViewHolder, item: LiveNotice) {
        helper.setText(com.zennoren.apk.yybb.R.id.tv_name, String.format("标题：%s", item.title))
        helper.setText(R.id.tv_content, String.format("简介：%s", item.content))
        // The start and end times are shown as given, joined by a dash after the time label.
        helper.setText(com.zennoren.apk.yybb.R.id.tv_time, String.format("时间：%s - %s", item.start_time, item.end_time))
        helper.addOnClickListener(R.id.bt_del)
        val imageView = helper.getView<ImageView>(R.id.iv_img)
        mGlide.loadBitmap(item.cover, imageView)
    }

}
