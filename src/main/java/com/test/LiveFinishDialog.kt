/*
 * Shows three passed-in strings (time, count and member count) in a dialog and finishes the
 * hosting activity when the dialog closes. newInstance puts the strings in the fragment arguments,
 * and onCreateDialog copies them into the text views. Both the dialog and the fragment are made
 * non-cancelable, so back presses and outside taps are ignored, and the cancel button's dismiss
 * leads to onDismiss.
 */
package com.test

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.TextView

import com.zennoren.apk.yybb.R

class LiveFinishDialog : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Any of the strings may be null, and the matching text view then shows no text.
         */
        fun newInstance(time: String?, count: String?, memberCount: String?): LiveFinishDialog {
            val fragment = LiveFinishDialog()
            val bundle = Bundle()
            bundle.putString("time", time)
            bundle.putString("count", count)
            bundle.putString("memberCount", memberCount)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mDetailDialog = Dialog(activity, R.style.LiveDialog)
        mDetailDialog.setContentView(R.layout.dialog_live_finish)
        mDetailDialog.setCancelable(false)
        isCancelable = false
        val tvCancel = mDetailDialog.findViewById<View>(R.id.anchor_btn_cancel) as TextView
        tvCancel.setOnClickListener(this)

        val tvDetailTime = mDetailDialog.findViewById<View>(R.id.tv_time) as TextView
        val tvDetailAdmires = mDetailDialog.findViewById<View>(R.id.tv_admires) as TextView
        val tvDetailWatchCount = mDetailDialog.findViewById<View>(R.id.tv_members) as TextView

        tvDetailTime.text = arguments?.getString("time")
        tvDetailAdmires.text = arguments?.getString("count")
        tvDetailWatchCount.text = arguments?.getString("memberCount")
        // The fragment is its own dismiss listener, so closing the dialog reaches onDismiss below.
        mDetailDialog.setOnDismissListener(this)
        return mDetailDialog
    }

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        val activity = activity
        activity?.finish()
    }
}
