/*
 * Runs a two-step account transfer: onClick validates the account and amount fields and sends a
 * check request, then TransferCheckCallback shows the returned transfer name in a confirm dialog.
 * Confirming opens VerifyPassDialog, and TransferListener either requests a verification code or
 * submits the final transfer with password and code. mType chooses between the user-side and
 * shop-side spinner entries and request methods at every step. A successful submit finishes the
 * activity with a result.
 */
package com.zennoren.apk.xcnet.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.TransferCheck
import com.zennoren.apk.xcnet.dialog.VerifyPassDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.DefaultSignCallback
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.TimeButton
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.warp.checkIEmpty
import com.zendarel.kotlin.warp.getTextTrim

import java.util.ArrayList

/**
 * 账号转账
 */
class TransferActivity : BaseTitleActivity() {

    /**
     * Defaults to 3 when the intent is null or has no "type" extra; 3 selects the user-side array
     * and methods, and any other value selects the shop-side ones.
     */
    private val mType: Int by lazy { intent?.getIntExtra("type", 3) ?: 3 }

    override fun getLayout(): Int {
        return R.layout.activity_transfer
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.transfer)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // The order of the chosen array is tied to the position-to-type mapping in onClick and
        // onPayClick, so reordering entries changes the type that is sent.
        val array = if (mType == 3) resources.getStringArray(R.array.transfer_type) else resources.getStringArray(R.array.shop_transfer_type)
        findViewById<Spinner>(R.id.sp_type).adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array)
    }

    fun onClick(v: View) {
        if (findViewById<DelEditText>(R.id.ed_account).checkIEmpty(R.string.transfer_account_null)) return
        if (findViewById<DelEditText>(R.id.ed_money).checkIEmpty(R.string.transfer_money_null)) return
        // With mType 3 the sent type is 3 minus the position, so position 0 gives "3" and position
        // 2 gives "1". Otherwise the position is sent as is. onPayClick repeats this mapping, so
        // the two must stay in step.
        val rtype = (if (mType == 3)(3 - findViewById<Spinner>(R.id.sp_type).selectedItemPosition) else findViewById<Spinner>(R.id.sp_type).selectedItemPosition).toString()
        val method = if (mType == 3) "userTransferAccountsCheck" else "shopTransferAccountsCheck"
        val account = findViewById<DelEditText>(R.id.ed_account).getTextTrim()
        val money = findViewById<DelEditText>(R.id.ed_money).getTextTrim()
        val data = tokenMap("account" to account, "type" to rtype, "money" to money)
        // This only checks the transfer, and no money moves yet. The final request is sent from
        // TransferListener.onPayClick.
        mHttpUtil.execute(HttpItem(method, data), TransferCheckCallback(this))
    }

    private class TransferCheckCallback(activity: TransferActivity) : DefaultSignCallback(activity) {
        override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
            // Stops silently if the activity is not a TransferActivity or the first response is
            // not a BaseResponse.
            val transferActivity = activity as? TransferActivity ?: return
            val response = responses[0].response as? BaseResponse ?: return
            if (response.isSuccess()) {
                // A successful response without TransferCheck extend data shows nothing.
                val wlbTransfer = response.getExtendData() as? TransferCheck ?: return
                NormalDialog.showConfirm(transferActivity, wlbTransfer.getTransferName()) {
                    VerifyPassDialog.show(transferActivity, true, true, TransferListener(transferActivity))
                }
            } else {
                // Reached only on failure, so the prompt is shown with a false flag and the server
                // message.
                PromptUtil.show(transferActivity, response.isSuccess(), response.getMessage())
            }
        }
    }

    private class TransferListener(private val activity: TransferActivity) : VerifyPassDialog.OnPayClickListener {
        override fun onGetCode(dialogInterface: DialogInterface, button: TimeButton?) {
            // The code request uses the same user/shop split as the transfer. A null button means
            // no code is requested.
            val method = if (activity.mType == 3) "userGetCodeWithTransferAccounts" else "shopGetCodeWithTransferAccounts"
            button?.getCode(method, activity.tokenMap())
        }

        override fun onPayClick(dialogInterface: DialogInterface, password: String, code: String) {
            dialogInterface.dismiss()
            // The fields are read again here rather than reused from the check, so edits made
            // after the check are what gets submitted.
            val id = activity.findViewById<DelEditText>(R.id.ed_account).getTextTrim()
            val mon = activity.findViewById<DelEditText>(R.id.ed_money).getTextTrim()
            val type = activity.findViewById<Spinner>(R.id.sp_type).selectedItemPosition
            val rtype = if (activity.mType == 3) (3 - type).toString() else type.toString()
            val method = if (activity.mType == 3) "userTransferAccounts" else "shopTransferAccounts"
            val data = activity.tokenMap("yzm" to code,"password" to password,"account" to id, "type" to rtype, "money" to mon)
            val callback = SubmitCallback(activity) {
                if (it.isSuccess()) {
                    // Only a successful submit closes the activity with a result. On failure the
                    // screen stays open for another attempt.
                    activity.finishAndResult()
                }
            }
            activity.mHttpUtil.execute(HttpItem(method, data), callback)
        }
    }

}
