/*
 * Binds each UserTeamMem to a team-member row, putting name, phone, redPacketNo and registration
 * date into text views and loading the avatar through the injected Glide RequestManager, with
 * ic_user_head as the fallback image. It also lets a caller set one row's remarks and redraw that
 * row.
 */
package com.zennoren.apk.xcnet.adapter

import android.widget.ImageView

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.UserTeamMem
import com.zendarel.kotlin.warp.loadBitmap

/**
 * 用户团队adapter
 */
class MemberAdapter(private val glide: RequestManager) : BaseHolderAdapter<UserTeamMem, BaseViewHolder>(R.layout.item_user_member , 10) {

    override fun convertNotNull(helper: BaseViewHolder, item: UserTeamMem) {
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_phone, item.phone)
        helper.setText(R.id.tv_card, item.redPacketNo)
        helper.setText(R.id.tv_date, item.registerDate)
        val view: ImageView = helper.getView(R.id.iv_header)
        glide.loadBitmap(item.pf_path,view, R.drawable.ic_user_head)
    }

    fun refreshNotifyItemChanged(position: Int,name:String?) {
        // If getItem returns null for this position, the assignment is skipped, but the row is
        // still refreshed.
        getItem(position)?.remarks=name
        refreshNotifyItemChanged(position)
    }

}
