// Stand-in for the video player library's player screen (com.zendarel.video): a player that plays nothing. It
// shows which video it was given; a long press offers forward and save to the caller, a tap closes it.
package com.zendarel.video

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.zendarel.message.commons.models.IMessage
import java.io.File

interface OnVideoLongClickListener {
    fun onVideoLongClick(position: Int, message: IMessage?)
}

class SimpleVideoActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = current
        val listener = currentListener
        setContentView(TextView(this).apply {
            setBackgroundColor(Color.BLACK)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            text = "视频 ${File(message?.mediaFilePath ?: "").name}"
            setOnClickListener { finish() }
            setOnLongClickListener {
                AlertDialog.Builder(this@SimpleVideoActivity).setItems(arrayOf("转发", "保存")) { _, which ->
                    listener?.onVideoLongClick(which, message)
                }.show()
                true
            }
        })
    }

    companion object {
        private var current: IMessage? = null
        private var currentListener: OnVideoLongClickListener? = null

        fun start(activity: Activity, message: IMessage, listener: OnVideoLongClickListener?) {
            current = message
            currentListener = listener
            activity.startActivity(Intent(activity, SimpleVideoActivity::class.java))
        }
    }
}
