// Stand-in for the live audio library (com.zendarel.audio): the background-music panel of a live stream. It is
// a device stand-in: it plays nothing and offers no music; its title's return closes it.
package com.zendarel.audio

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendarel.view.dp

open class AudioControlLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        addView(TitleLayout(getContext(), null).apply {
            setTitle("背景音乐")
            setReturnListener { this@AudioControlLayout.visibility = View.GONE }
        })
        addView(TextView(getContext()).apply {
            text = "暂无音乐"
            gravity = Gravity.CENTER
            setPadding(0, getContext().dp(24), 0, getContext().dp(24))
        })
    }

    /** The stream music would be mixed into; nothing is mixed. */
    fun setPusher(@Suppress("UNUSED_PARAMETER") pusher: Any?) {}
}
