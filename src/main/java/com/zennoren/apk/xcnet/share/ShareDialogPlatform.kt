/*
 * Connects BaseSharePlatformSelector to ShareDialogFragment. show() first looks up a fragment
 * already registered under a fixed tag and caches the first instance it gets. It reattaches the
 * dismiss and item-click listeners on every call, and shows only when the FragmentManager has no
 * fragment under that tag, so repeated calls add no duplicates.
 */
package com.zennoren.apk.xcnet.share

import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.widget.AdapterView

import com.bilibili.socialize.share.utils.selector.BaseSharePlatformSelector

class ShareDialogPlatform(context: FragmentActivity?, dismissListener: BaseSharePlatformSelector.OnShareSelectorDismissListener, itemClickListener: AdapterView.OnItemClickListener?) : BaseSharePlatformSelector(context, dismissListener, itemClickListener) {

    // 分享对话框的 tag，用于通过 FragmentManager 取出已有的 DialogFragment
    private val mShareDialogTag = "share.dialog.ShareDialogPlatform"
    private var mShareDialog: ShareDialogFragment? = null

    /**
     * Show or active the share menu view
     */
    override fun show() {
        // The safe cast yields null when no fragment has the tag or the fragment is of another
        // type.
        val shareDialogFragment = context?.supportFragmentManager?.findFragmentByTag(mShareDialogTag) as? ShareDialogFragment
        // The first instance is kept for the life of this selector. Later calls only refresh its
        // listeners.
        if (mShareDialog == null) {
            mShareDialog = shareDialogFragment ?: ShareDialogFragment()
        }
        mShareDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            dismissListener?.onDismiss()
        })
        itemClickListener?.let {
            mShareDialog?.setOnItemClickListener(it)
        }
        // A fragment found under the tag is already added, so only a new one is shown.
        if (shareDialogFragment == null) {
            mShareDialog?.show(context.supportFragmentManager, mShareDialogTag)
        }
    }

    override fun dismiss() {
        // dismissAllowingStateLoss lets this run after the activity has saved its state without
        // throwing IllegalStateException.
        mShareDialog?.dismissAllowingStateLoss()
    }

    override fun release() {
        // When the fragment is detached, its activity is null and this call does nothing: the
        // reference stays and super.release is not called.
        if (mShareDialog != null && mShareDialog?.activity != null) {
            dismiss()
            mShareDialog = null
            super.release()
        }
    }

}
