/*
 * Tells the user about orders waiting for in-store pickup and offers a button that opens
 * SelfTakeActivity. The companion show methods skip users whose pending count is zero. show(info)
 * then opens the dialog through resetView and fills the hint text with the pending count.
 * Dismissal is gated by the overridden dismiss, which relies on touchView being set by a click.
 */
package com.zennoren.apk.xcnet.dialog

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.SelfTakeActivity
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zendarel.kotlin.dialog.BaseDialog
import com.zendarel.kotlin.warp.startActivity

/**
 *
 *描述:到店自提入口
 */
class SelfTakeDialog(context: Context?) : BaseDialog<SelfTakeDialog>(context), View.OnClickListener {

    private var mHitTextView: TextView? = null

    private var mCloseImageView: ImageView? = null

    private var mOpenView: View? = null
    private val mContentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_self_take, null)


    override fun onCreateView(): View {
        mCloseImageView = mContentView.findViewById(R.id.iv_self_close)
        mHitTextView = mContentView.findViewById(R.id.tv_self_hit)
        mOpenView = mContentView.findViewById(R.id.tv_self_open)
        mCloseImageView?.setOnClickListener(this)
        mOpenView?.setOnClickListener(this)
        return mContentView
    }

    override fun setUiBeforShow() {

    }

    /**
     * Holds the last clicked view. onClick sets it before calling dismiss, so the override can
     * tell a button press from other dismissals.
     */
    private var touchView: View? = null
    override fun dismiss() {
        // While the inherited cancel flag is set and nothing in the dialog has been clicked,
        // dismiss requests are ignored.
        if (cancel && touchView == null) {
            return
        }
        super.dismiss()
    }

    override fun onClick(v: View) {
        touchView = v
        when {
            v === mCloseImageView -> dismiss()
            v === mOpenView -> {
                context.startActivity(SelfTakeActivity::class.java)
                dismiss()
            }
        }
    }


    fun show(info: UserIndexInfo?) {
        // resetView opens the dialog first and hides the hint, which is shown again here with the
        // count; a selfTake of 3 puts 3 into the sentence.
        info ?: return
        resetView()
        mHitTextView?.visibility = View.VISIBLE
        mHitTextView?.run {
            text = String.format("您有%d笔订单待上门提货", info.selfTake)
        }
    }

    private fun resetView() {
        setCanceledOnTouchOutside(true)
        setCancelable(false)
        if (!isShowing) {
            show()
        }
        mHitTextView?.visibility = View.GONE

    }

    companion object {
        fun show(context: Activity?, info: UserIndexInfo?) {
            if (info != null && info.selfTake == 0) return
            SelfTakeDialog(context).show(info)
        }

        fun show(context: Fragment?, info: UserIndexInfo?) {

            if (context == null) return
            // A fragment not attached to an activity has no context to host the dialog, so nothing
            // is shown.
            val fragmentActivity = context.activity ?: return

            if (info != null && info.selfTake == 0) return
            val dialog = SelfTakeDialog(fragmentActivity)
            dialog.show(info)
        }
    }

}
