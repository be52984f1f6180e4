// Stand-in for the chat UI kit's utils (com.zendarel.message.utils): time labels and picture preview.
package com.zendarel.message.utils

import android.app.AlertDialog
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.zendarel.message.commons.models.IMessage
import com.zendarel.picture.ImagePreview
import com.zendarel.picture.bean.IImageInfo
import com.zendarel.picture.view.listener.OnPopItemClickListener

object DateUtil {
    /** Marks which messages show their time: the oldest, then each one more than [seconds] after the last shown. */
    fun updateShowTime(messages: List<IMessage>, seconds: Int) {
        var last = Long.MIN_VALUE
        messages.sortedBy { it.time }.forEach {
            val show = last == Long.MIN_VALUE || it.time - last > seconds * 1000L
            it.setShowTime(show)
            if (show) last = it.time
        }
    }
}

object PreviewUtil {
    private val ITEMS = arrayOf("转发", "保存", "识别二维码")

    /** Pages through the message pictures; a long press offers forward, save and scan to [listener]. */
    fun startInfoPreview(activity: Activity, images: List<IImageInfo>, index: Int, listener: OnPopItemClickListener?) {
        ImagePreview.getInstance().setContext(activity).setIndex(index).setImageList(images.map { it.originUrl })
                .setLongClick { v, position ->
                    AlertDialog.Builder(activity).setItems(ITEMS) { _, item ->
                        val bitmap = ((v as? ImageView)?.drawable as? BitmapDrawable)?.bitmap
                        listener?.onPopItemClick(v, position, item, bitmap, images.getOrNull(position))
                    }.show()
                }.start()
    }
}
