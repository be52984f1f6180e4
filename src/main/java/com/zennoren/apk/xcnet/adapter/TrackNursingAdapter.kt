/*
 * Binds care-tracking rows with the date, content and remark taken from each entry.
 */
package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.face.ITrackNursing

/**
 * 说明：护理跟踪
 */
class TrackNursingAdapter : BaseHolderAdapter<ITrackNursing, BaseViewHolder>(R.layout.item_track_nursing, 8) {

    override fun convertNotNull(helper: BaseViewHolder, item: ITrackNursing) {
        helper.setText(R.id.tv_track_time, item.date)
        helper.setText(R.id.tv_track_name, item.content)
        helper.setText(R.id.tv_track_remark, item.remark)
        // Registering the delete button sends its clicks to the adapter's child-click listener
        // along with the row position.
        helper.addOnClickListener(R.id.bt_track_del)
    }
}
