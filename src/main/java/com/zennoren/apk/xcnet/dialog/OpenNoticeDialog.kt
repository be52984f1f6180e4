/*
 * Asks the user to turn on notifications. The close icon just dismisses, and the open view calls
 * NotificationUtil.gotoSet and then dismisses. Either click stores the view in touchView first.
 * The dismiss override passes through only when getCancel() is false or touchView is set, so any
 * other dismissal is dropped while getCancel() is true.
 */
package com.zennoren.apk.xcnet.dialog

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.util.NotificationUtil
import com.zendarel.kotlin.dialog.BaseDialog

class OpenNoticeDialog(context: Context?) : BaseDialog<OpenNoticeDialog>(context), View.OnClickListener {

    private var touchView: View? = null
    private var mCloseImageView: ImageView? = null
    private var mOpenView: View? = null

    /**
     * Inflated once at construction, so every onCreateView call returns and re-wires this same
     * view.
     */
    private val mContentView: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_open_notice, null)

    override fun onCreateView(): View = mContentView.apply {
        mCloseImageView = findViewById(R.id.iv_open_close)
        mOpenView = findViewById(R.id.tv_open_open)
        mCloseImageView?.setOnClickListener(this@OpenNoticeDialog)
        mOpenView?.setOnClickListener(this@OpenNoticeDialog);
    }

    override fun setUiBeforShow() = Unit

    override fun dismiss() {
        if (!getCancel() || touchView != null) {
            super.dismiss();
        }
    }

    override fun show() {
        setCanceledOnTouchOutside(true);
        setCancelable(false)
        super.show()
    }

    override fun onClick(v: View) {
        // Recorded before dismiss so the guard in dismiss lets this click close the dialog.
        this.touchView = v;
        if (v == mCloseImageView) {
            dismiss()
        } else if (v == mOpenView) {
            NotificationUtil.gotoSet(getContext())
            dismiss()
        }
    }

    companion object {

        fun show(context: Activity?) = OpenNoticeDialog(context).show()

        /**
         * Does nothing when the fragment or its activity is null.
         */
        fun show(context: Fragment?) {
            context?.activity?.also { OpenNoticeDialog(it).show() }
        }
    }
}
