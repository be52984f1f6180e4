/*
 * Runs a full-width text-entry dialog that opens with the keyboard showing and passes trimmed,
 * non-empty text plus an on/off flag to a registered OnTextSendListener. The constructor sends
 * taps to onClick, editor actions to onEditorAction and the inner panel's layout changes to
 * onLayoutChange, which dismisses once the keyboard goes away. mLastDiff carries the measured
 * keyboard gap between layouts and is reset by dismiss.
 */
package com.test

import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.zennoren.apk.yybb.R
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.video.JZUtils

/**
 * 说明 : 输入框
 */

class LiveInputDialog : Dialog, View.OnClickListener, TextView.OnEditorActionListener, View.OnLayoutChangeListener {

    /**
     * Toggled by the barrage button or area and sent as the open argument of onTextSend; dismiss
     * does not reset it.
     */
    private var mDanmuOpen: Boolean = false
    private var mContext: Context? = null
    private var messageTextView: EditText? = null
    private var confirmBtn: TextView? = null
    private var imm: InputMethodManager? = null
    private var mOnTextSendListener: OnTextSendListener? = null
    private var rlDlg: RelativeLayout? = null
    private var mBarrageArea: LinearLayout? = null
    private var mConfirmArea: LinearLayout? = null
    /**
     * Keyboard height measured on the previous layout change; 0 means no keyboard has been seen
     * since the last dismiss.
     */
    private var mLastDiff: Int = 0
    private var mBarrageBtn: Button? = null

    constructor(context: Context?) : super(context, R.style.LiveInputDialog) {
        mContext = context
        setContentView(R.layout.dialog_live_input)
        messageTextView = findViewById(R.id.et_input_message)
        messageTextView?.inputType = InputType.TYPE_CLASS_TEXT
        // CLEAR mode erases the drawn pixels whatever the color, so the field's background
        // drawable stays invisible.
        messageTextView?.background?.setColorFilter(context?.resources?.getColor(R.color.transparent)
                ?: 0, PorterDuff.Mode.CLEAR)
        confirmBtn = findViewById(R.id.confrim_btn)
        imm = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        confirmBtn?.setOnClickListener(this)
        mBarrageBtn = findViewById<View>(R.id.barrage_btn) as Button
        mBarrageBtn?.setOnClickListener(this)
        mBarrageArea = findViewById(R.id.barrage_area)
        mBarrageArea?.setOnClickListener(this)
        messageTextView?.setOnEditorActionListener(this)
        mConfirmArea = findViewById(R.id.confirm_area)
        mConfirmArea?.setOnClickListener(this)
        messageTextView?.setOnKeyListener { _, _, _ -> false }
        rlDlg = findViewById(R.id.rl_outside_view)
        // Only the outer area carries this listener, so taps there reach the else branch and
        // dismiss the dialog.
        rlDlg?.setOnClickListener {
            when (it.id) {
                R.id.rl_inputdlg_view -> {

                }
                else -> {
                    dismiss()
                }
            }
        }
        // The inner panel reports its layout changes for keyboard detection, and a tap on it
        // dismisses through onClick.
        val rldlgview = findViewById<View>(R.id.rl_inputdlg_view) as LinearLayout
        rldlgview.addOnLayoutChangeListener(this)
        rldlgview.setOnClickListener(this)
    }

    fun setOnTextSendListener(onTextSendListener: OnTextSendListener?) {
        mOnTextSendListener = onTextSendListener
    }

    interface OnTextSendListener {
        fun onTextSend(msg: String?, open: Boolean)
    }

    override fun dismiss() {
        super.dismiss()
        // Reset after dismissing so the next show does not treat its first keyboard-less layout as
        // the keyboard closing.
        mLastDiff = 0
    }

    override fun show() {
        // Without an Activity behind the context, show returns without displaying anything.
        val activity = JZUtils.scanForActivity(context)
        if (activity != null) {
            val windowManager = activity.windowManager
            val display = windowManager.defaultDisplay
            val lp = window?.attributes
            lp?.width = display.width
            window?.attributes = lp
            setCancelable(true)
            window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            super.show()
        }
    }

    override fun onClick(v: View?) {
        if (v === mConfirmArea) {
            // Trimming drops leading and trailing spaces and control characters, so "  hi " sends
            // "hi", while "   " becomes empty and shows the toast.
            val msg = messageTextView?.text.toString().trim { it <= ' ' }
            if (!TextUtils.isEmpty(msg)) {
                mOnTextSendListener?.onTextSend(msg, mDanmuOpen)
                imm?.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED)
                imm?.hideSoftInputFromWindow(messageTextView?.windowToken, 0)
                messageTextView?.setText("")
                dismiss()
            } else {
                Toast.makeText(mContext, "input can not be empty!", Toast.LENGTH_LONG).show()
            }
            // Clears the field on both outcomes, so rejected blank input is wiped too.
            messageTextView?.setText(null)
            return
        }
        if (v === mBarrageBtn || v === mBarrageArea) {
            mDanmuOpen = !mDanmuOpen
            if (mDanmuOpen) {
                mBarrageBtn?.setBackgroundResource(R.drawable.ic_barrage_slider_on)
            } else {
                mBarrageBtn?.setBackgroundResource(R.drawable.ic_barrage_slider_off)
            }
            return
        }
        // Any other view with this listener, which here is confirmBtn, takes the else branch and
        // follows the same send path as the confirm area.
        when (v?.id) {
            R.id.rl_inputdlg_view -> {
                imm?.hideSoftInputFromWindow(messageTextView?.windowToken, 0)
                dismiss()
            }
            else -> {
                val msg = messageTextView?.text.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(msg)) {
                    mOnTextSendListener?.onTextSend(msg, mDanmuOpen)
                    imm?.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED)
                    imm?.hideSoftInputFromWindow(messageTextView?.windowToken, 0)
                    messageTextView?.setText("")
                    dismiss()
                } else {
                    Toast.makeText(mContext, "input can not be empty!", Toast.LENGTH_LONG).show()
                }
                messageTextView?.setText(null)
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == KeyEvent.KEYCODE_ENTER) {
            // Checks the untrimmed length, so whitespace counts as input. This path only hides the
            // keyboard and dismisses, without calling mOnTextSendListener.
            if ((messageTextView?.text?.length ?: 0) > 0) {
                imm?.hideSoftInputFromWindow(messageTextView?.windowToken, 0)
                dismiss()
            } else {
                Toast.makeText(mContext, "input can not be empty!", Toast.LENGTH_LONG).show()
            }
            handled = true
        } else if (actionId == EditorInfo.IME_ACTION_SEND) {
            dismiss()
        }

        return handled
    }

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight = window.decorView.rootView.height

        // The gap is the part of the root view below the visible frame. For example, a root height
        // of 1920 with a frame bottom of 1100 gives 820 while the keyboard is up.
        val heightDifference = screenHeight - r.bottom
        // Dismisses only on a change from a positive gap to none, so layouts before the keyboard
        // appears do not close the dialog.
        if (heightDifference <= 0 && mLastDiff > 0) {
            dismiss()
        }
        mLastDiff = heightDifference
        LogUtil.e("onLayoutChange", "heightDifference --> $heightDifference")
    }

}
