/*
 * Runs the screen for booking a dining table at a shop. The user picks a party size, date, hour
 * and table, then submits the booking. The initial load stores the shop's bookable slots in
 * mFoodInfo, and the hour dialog is built from them. Whenever the count, date or hour changes and
 * all three are filled, refreshTableList asks the server to auto-match tables, and TableCallback
 * hands the result to setTableList. Submit validates the fields, sends a "date hour:00" timestamp
 * with the chosen table id, and ReserveCallback either opens the success screen with the returned
 * order id or shows the server message.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.ReserveFood
import com.zennoren.apk.xcnet.bean.ReserveList
import com.zennoren.apk.xcnet.bean.ReserveTable
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.DefaultCallback
import com.zennoren.apk.xcnet.http.call.DefaultSignCallback
import com.zennoren.apk.xcnet.widget.FuckNubiaEditText
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.checkPhone
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import kotlinx.android.synthetic.main.activity_reserve_food.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 预定餐位
 */
class ReserveFoodActivity : BaseSignActivity(),
        DatePickerDialog.OnDateSetListener,
        AdapterView.OnItemClickListener,
        FuckNubiaEditText.OnTextWatcher {

    // 选择日期的对话框
    private val mDatePickerDialog by lazy { createDateDialog() }

    // 选择时间的对话框
    private val mTimePickerDialog by lazy { createTimeDialog() }

    // 商家ID
    private val mShopId by lazy { intent?.getStringExtra("shopId") ?: "" }

    // 商家信息
    private var mFoodInfo: ReserveList<ReserveFood>? = null
    // 装有台桌
    private var mTableInfo: ReserveList<ReserveTable>? = null
    // 选择当前的台桌
    private var mSelectTable: ReserveTable? = null

    override fun getLayout(): Int {
        return R.layout.activity_reserve_food
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.reserve_food)
    }

    override fun setListener() {
        super.setListener()
        ed_count.addTextChangedListener(this)
    }

    fun onClick(v: View?) {
        when (v) {
            tv_date -> mDatePickerDialog.show()
            // Until mFoodInfo has loaded, each tap builds a throwaway dialog with an empty list.
            // This keeps the lazy dialog from being created, and then kept, before any slots
            // exist.
            tv_time -> if (mFoodInfo == null) createTimeDialog().show() else mTimePickerDialog.show()
            tv_table -> {
                if (mTableInfo == null || mTableInfo?.list.isNullOrEmpty()) {
                    showToast(R.string.not_auto_table)
                } else {
                    // The activity listens to both this dialog and the hour dialog, and
                    // onItemClick tells their items apart by type.
                    MaterialListDialog.show(this, mTableInfo?.list, this)

                }
            }
            bt_submit -> {
                // The fields are checked in this order, and the first one that fails stops the
                // submit before any request is sent.
                if (ed_count.checkEmpty()) return
                if (!ed_phone.checkPhone()) return
                if (tv_date.checkEmpty()) return
                if (tv_time.checkEmpty()) return
                if (tv_table.checkEmpty()) return
                val count = ed_count.getTextTrim()
                val date = tv_date.getTextTrim()
                val time = tv_time.getTextTrim()
                val remark = ed_remark.getTextTrim()
                val phone = ed_phone.getTextTrim()
                // The time text comes from getTimeLine as whole hours, so "18:00" becomes "<date>
                // 18:00:00".
                val datetime = "%s %s:00".format(date, time)
                val map = tokenMap("time" to datetime, "shop_id" to mShopId, "num" to count,
                        "remarks" to remark, "phone" to phone, "id" to mSelectTable?.id)
                mHttpUtil.execute(HttpItem("reserveBookingDiningTable", map), ReserveCallback(this))
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        refreshTableList()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, so month 0 is written as "01". Day and month are
        // zero-padded to two digits.
        tv_date.text = "%04d-%02d-%02d".format(year, month + 1, dayOfMonth)
        refreshTableList()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Hour-dialog items are the plain strings from getTimeLine, and table-dialog items are
        // ReserveTable, so the else branch always means an hour was picked.
        when (val item = parent?.getItemAtPosition(position)) {
            is ReserveTable -> {
                tv_table.text = item.table_name
                mSelectTable = item
            }
            else -> {
                tv_time.text = item.toString()
                refreshTableList()
            }
        }
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        mHttpUtil.execute(HttpItem("reserveGetInitReserveInfo", tokenMap("shop_id" to mShopId)), this)
    }

    /**
     * Only the first response is read. A null payload leaves any slots loaded earlier in place.
     */
    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // 可预订的时段
        val data = responses[0].data as ReserveList<ReserveFood>?
        if (data != null) mFoodInfo = data
    }

    private fun createTimeDialog() : MaterialListDialog {
        // The kept dialog is built once, on the first show after mFoodInfo has loaded; a later
        // load does not change that dialog's list.
        val list = getTimeLine(mFoodInfo?.list ?: arrayListOf())
        return MaterialListDialog(this, list).apply { setItemClickListener(this@ReserveFoodActivity) }
    }

    private fun createDateDialog() : DatePickerDialog {
        // Six days in milliseconds, so the picker offers today through six days ahead.
        val maxDate = 6 * 24 * 60 * 60 * 1000L
        val date = Date()
        val calendar = Calendar.getInstance(Locale.CHINA).apply { time = date }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(this, this, year, month, day).apply {
            datePicker.maxDate = date.time + maxDate
            // The minimum is the current moment, which blocks past days.
            datePicker.minDate = date.time
        }
    }

    /**
     * Each new table list resets the selection. The first matched table is preselected, or the
     * label is cleared when nothing matched, and the submit then stops at the tv_table check.
     */
    private fun setTableList(info: ReserveList<ReserveTable>?) {
        this.mTableInfo = info
        if (info != null && !info.list.isNullOrEmpty()) {
            mSelectTable = info.list?.get(0)
            tv_table.text = mSelectTable?.table_name
        } else {
            tv_table.text = ""
            mSelectTable = null
        }
    }

    /**
     * Expands each slot into whole hours from its start hour to its end hour inclusive, reading
     * only the text before the first colon. For example, 11:30 to 14:00 gives 11:00, 12:00, 13:00
     * and 14:00. Hours that repeat across overlapping slots are kept once, in the order they first
     * appear.
     */
    private fun getTimeLine(list: List<ReserveFood>) : List<String> {
        val timeLise = arrayListOf<String>()
        for (item in list) {
            // Slots missing either time are skipped.
            item.start_time ?: continue
            item.end_time ?: continue
            val startTime = item.start_time?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }
            val start = startTime?.get(0)?.toInt() ?: 0
            val endTime = item.end_time?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }
            val end = endTime?.get(0)?.toInt() ?: 0
            // A slot whose start hour is after its end hour, such as one crossing midnight, adds
            // no hours.
            if (start > end) continue
            for (time in start .. end) {
                val formatTime = "%02d:00".format(time)
                if (!timeLise.contains(formatTime)) timeLise.add(formatTime)
            }
        }
        return timeLise
    }

    private fun refreshTableList() {
        val count = ed_count.getTextTrim()
        val date = tv_date.getTextTrim()
        val time = tv_time.getTextTrim()
        // No request is sent until party size, date and hour are all filled in, so edits made
        // before that do nothing.
        if (TextUtils.isEmpty(count) || TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) return
        val datetime = "%s %s:00".format(date, time)
        val map = tokenMap("num" to count, "shop_id" to mShopId, "time" to datetime)
        mHttpUtil.execute(HttpItem("reserveAutoMatchDiningTable", map), TableCallback(this))

    }

    private class TableCallback(private val activity: ReserveFoodActivity) : DefaultCallback() {

        override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
            // A null payload reaches setTableList and clears the table selection.
            activity.setTableList(responses[0].data as ReserveList<ReserveTable>?)
        }

    }

    private class ReserveCallback(activity: Activity) : DefaultSignCallback(activity) {

        override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
            // A response that isn't a BaseResponse, or an activity that is already gone, ends the
            // callback without any feedback.
            val response = responses[0].response as? BaseResponse ?: return
            val activity = this.activity ?: return
            if (response.isSuccess()) {
                // The order id is taken from extendData and falls back to an empty string when
                // absent.
                val orderId = response.extendData?.toString() ?: ""
                activity.startActivity(ReserveSuccessActivity::class.java, "value", orderId)
                activity.finish()
            } else {
                // Here isSuccess() is always false, so the prompt is shown in its failure form
                // with the server's message.
                PromptUtil.show(activity, response.isSuccess(), response.message)
            }
        }

    }

}
