/*
 * Fills a recycler dialog from the first HTTP response and shows it, listing each transaction log
 * as a plain item row in an adapter built with the given type. Errors leave the dialog untouched.
 * isActive reports false when the owner activity is finishing or missing.
 */
package com.zennoren.apk.xcnet.dialog

import android.app.Activity
import com.zennoren.apk.xcnet.adapter.BillAdapter
import com.zennoren.apk.xcnet.bean.TransLogItem2
import com.zennoren.apk.xcnet.bean.multi.TransLogMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.Callback

class BillDetailsDialog(activity: Activity, private val mType: Int) : RecyclerDialog(activity), Callback {
    override fun onHttpError(queue: HttpQueue, e: Throwable) {}

    @Suppress("UNCHECKED_CAST")
    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // A null payload becomes an empty list, giving an empty dialog rather than none.
        val request = responses[0].data as List<TransLogItem2>?
        setDialogTitle("账单明细")
        val billAdapter = BillAdapter(mType)
        billAdapter.setNewData(TransLogMultiItem.warp(request ?: ArrayList()))
        setAdapter(billAdapter)
        // A repeat success only swaps in a new adapter; the dialog is not shown twice.
        if (!isShowing) show()
    }

    override fun isActive(queue: HttpQueue): Boolean = ownerActivity?.isFinishing == false

}
