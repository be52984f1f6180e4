/*
 * Shows IM groups in item_im_contacts_group rows with a title and a Glide-loaded avatar. Each row
 * has a delete button whose taps go to the adapter's child click listener.
 */
package com.zennoren.apk.xcnet.adapter

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.im.JGroup
import com.zendarel.kotlin.warp.loadBitmap

class ImGroupAdapter(private val mGlide: RequestManager)
    : BaseHolderAdapter<JGroup, BaseViewHolder>(R.layout.item_im_contacts_group, 11) {

    /**
     * Replaces the whole list: the old items are cleared before the new ones are added.
     */
    fun addList(list: List<JGroup>) {
        mData.clear()
        addData(list)
    }

    override fun convertNotNull(helper: BaseViewHolder, item: JGroup) {
        helper.setText(com.zennoren.apk.yybb.R.id.tv_group_name, item.title())
        helper.addOnClickListener(R.id.bt_delete)
        val imageView = helper.getView<ImageView>(R.id.iv_group)
        mGlide.loadBitmap(item.avatar(), imageView)
    }

}
