/*
 * Shows an info dialog for one log item: the user's id and phone and the parent's id, name and
 * phone, under a title built from the user's name. The companion show helpers create the dialog
 * from an Activity or from a Fragment's activity and forward the item. The layout is inflated in
 * the constructor, its children are bound in onCreateView, and the item is written into them only
 * after this.show(). Closing goes through onClick, which records the touched view so the
 * overridden dismiss lets it through.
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
import com.zennoren.apk.xcnet.bean.CxcLogItem
import com.zendarel.kotlin.dialog.BaseDialog

class StatisticsDialog : BaseDialog<StatisticsDialog>, View.OnClickListener {

    companion object {
        fun show(context: Activity?, item: CxcLogItem?) {
            StatisticsDialog(context).show(item)
        }

        fun show(context: Fragment?, item: CxcLogItem?) {
            // A fragment with no activity shows nothing.
            context?.activity?.let { StatisticsDialog(it).show(item) }
        }
    }

    /**
     * The last view clicked; once set, it allows dismiss to go ahead even when the cancel flag is
     * set.
     */
    private var touchView: View? = null
    private val mContentView: View
    private var mCloseImageView: ImageView? = null
    private var mOpenView: View? = null
    private var mTitleView: TextView? = null
    private var mUserIdView: TextView? = null
    private var mUserPhoneView: TextView? = null
    private var mParentIdView: TextView? = null
    private var mParentNameView: TextView? = null
    private var mParentPhoneView: TextView? = null

    constructor(context: Context?) : super(context) {
        // Inflated eagerly so mContentView can be a non-null val; onCreateView only finds its
        // children and returns it.
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_statistics, null)
    }

    override fun onCreateView(): View {
        mCloseImageView = mContentView.findViewById(R.id.iv_sta_close) as ImageView?
        mOpenView = mContentView.findViewById(R.id.tv_sta_open)
        mTitleView = mContentView.findViewById(R.id.tv_sta_title) as TextView?
        mUserIdView = mContentView.findViewById(R.id.tv_sta_user_id) as TextView?
        mUserPhoneView = mContentView.findViewById(R.id.tv_sta_user_phone) as TextView?
        mParentIdView = mContentView.findViewById(R.id.tv_sta_parent_id) as TextView?
        mParentNameView = mContentView.findViewById(R.id.tv_sta_parent_name) as TextView?
        mParentPhoneView = mContentView.findViewById(R.id.tv_sta_parent_phone) as TextView?
        mCloseImageView?.setOnClickListener(this)
        mOpenView?.setOnClickListener(this)
        return mContentView
    }

    override fun setUiBeforShow() {}

    fun show(item: CxcLogItem?) {
        // Outside touches may cancel while the back key may not; either way, closing still passes
        // through the dismiss override.
        setCanceledOnTouchOutside(true)
        setCancelable(false)
        this.show()
        // A null item or name is formatted as the text "null" in the title.
        mTitleView?.text = String.format("%s的基本信息", item?.getUserName())
        mUserIdView?.text = item?.user?.user_id
        mUserPhoneView?.text = item?.user?.phone
        mParentIdView?.text = item?.parent?.user_id
        mParentNameView?.text = item?.getParentName()
        mParentPhoneView?.text = item?.parent?.phone
    }

    override fun dismiss() {
        // Dismisses when the inherited cancel flag is false or once a close view has been clicked;
        // any other request is ignored.
        if (!cancel || null != touchView) {
            super.dismiss()
        }
    }

    override fun onClick(v: View) {
        touchView = v
        if (v == mCloseImageView || v == mOpenView) {
            dismiss()
        }
    }
}
