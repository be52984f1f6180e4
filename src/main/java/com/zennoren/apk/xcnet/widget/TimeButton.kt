/*
 * Runs a resend countdown on a button. After a successful code request from getCode, setStart
 * disables the button, and a main-looper EventHandler counts down once per second, writing the
 * remaining seconds as the label. At the end it re-enables the button with its saved text. The two
 * share mText, the label saved at start, and stopDown, which setStop raises so the next handled
 * message ends the countdown early.
 */
package com.zennoren.apk.xcnet.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.CheckCodeState
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.SubmitCallback

/**
 * 类描 述：倒计时控件
 */
class TimeButton : AppCompatButton {

    companion object {
        const val MESSAGE_SUCCESS = 1
        const val MESSAGE_COUNTDOWN = 2
    }

    private var mText: CharSequence?= null

    private var stopDown = false

    private var mEventHandler: EventHandler? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mEventHandler = EventHandler(this@TimeButton, Looper.getMainLooper())
    }

    /** 停止计时  */
    fun setStop() {
        stopDown = true
    }

    /** 开始计时  */
    fun setStart() {
        // A button that is already counting down is neither clickable nor enabled, so a second
        // call cannot start a parallel message chain.
        if (!isClickable || !isEnabled) {
            return
        }
        isClickable = false
        isEnabled = false
        stopDown = false
        mText = text
        val message = Message.obtain()
        message.what = MESSAGE_COUNTDOWN// 标志
        // The label stays unchanged for the first second; the first handled message shows 29s.
        message.obj = 30//时间
        mEventHandler?.sendMessageDelayed(message, 1000)
    }

    /** 获取验证码  */
    fun getCode(method: String, map: Map<String, String>? = null, call: (CheckCodeState.() -> Unit)? = null) {
        val con = context as? Activity
        val httpItem = HttpItem(method, map)
        val callback = SubmitCallback(con) {
            (it.extendData as? CheckCodeState)?.let { state -> call?.invoke(state) }
            if (it.isSuccess()) {
                setStart()
            }
        }
        OkHttpUtil.with(con).execute(httpItem, callback)
    }

    private class EventHandler(private val button: TimeButton?, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message?) {
            if(msg == null || checkDown()) return
            val message = Message.obtain()
            // Each message carries the seconds left and passes on one less: 30 shows 29s, and so
            // on down to 2s. When a message holding 2 arrives, count is 1, and a MESSAGE_SUCCESS
            // follows a second later instead of another label.
            val count = (msg.obj as? Int ?: return) - 1
            message.obj = count//时间
            when (msg.what) {
                TimeButton.MESSAGE_COUNTDOWN -> {
                    if (count == 1) {
                        message.what = TimeButton.MESSAGE_SUCCESS// 标志
                    } else {
                        setText("${count}s后获取")
                        message.what = TimeButton.MESSAGE_COUNTDOWN// 标志
                    }
                    sendMessageDelayed(message, 1000)
                }
                TimeButton.MESSAGE_SUCCESS -> {
                    button?.isEnabled = true
                    button?.isClickable = true
                    setText(button?.mText)
                }
            }
        }

        private fun checkDown(): Boolean {
            button?.run {
                // Restores the button and its saved label; returning true drops the message, so no
                // further one is sent.
                if (stopDown) {
                    stopDown = false
                    isEnabled = true
                    isClickable = true
                    setText(mText)
                    return true
                }
            }
            return false
        }

        @Suppress("NOTHING_TO_INLINE")
        private inline fun setText(text: CharSequence?) { button?.text = text }

    }
}
