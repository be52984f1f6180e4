/*
 * Binds a bill list that mixes month header rows (type 0) and transaction rows (type 1), both
 * carrying an optional TransLogItem2 in log. It also aggregates the loaded data: it returns the
 * distinct log entries, and totals of incoming and outgoing amounts over transaction rows only,
 * each formatted to two decimals.
 */
package com.zennoren.apk.xcnet.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderMultiAdapter
import com.zennoren.apk.xcnet.bean.TransLogItem2
import com.zennoren.apk.xcnet.bean.multi.TransLogMultiItem

class BillAdapter(private val mType: Int) : BaseHolderMultiAdapter<TransLogMultiItem, BaseViewHolder>(ArrayList<TransLogMultiItem>()) {

    init {
        addItemType(1, R.layout.item_bill_overview)
        addItemType(0, R.layout.item_bill_date)
    }

    override fun convertNotNull(helper: BaseViewHolder, item: TransLogMultiItem) {
        if (item.itemType == 0) {
            helper.setText(R.id.tv_bill_date, item.log?.yearMonth)
        } else if (item.itemType == 1) {
            // The arrow is shown for every mType except 3.
            helper.setGone(R.id.iv_bill_arrow, mType != 3)
            helper.setText(com.zennoren.apk.yybb.R.id.tv_bill_name, item.log?.otherBuName)
            helper.setText(R.id.tv_bill_type, item.log?.payName)
            // Positive amounts get one colour. Zero, negative or a missing log (read as 0.0) get
            // the other.
            if ((item.log?.realAmount ?: 0.0) > 0) {
                helper.setTextColor(com.zennoren.apk.yybb.R.id.tv_bill_money, Color.parseColor("#FD6C1F"));
            } else {
                helper.setTextColor(com.zennoren.apk.yybb.R.id.tv_bill_money, Color.parseColor("#46D596"));
            }
            helper.setText(com.zennoren.apk.yybb.R.id.tv_bill_money, item.log?.amountText)
            helper.setText(R.id.tv_bill_time, item.log?.payTime)

        }
    }

    /**
     * Header rows also carry a log, so their entries are included; duplicates by equals are
     * dropped, keeping first-seen order.
     */
    fun getTransLogItems(): MutableList<TransLogItem2> {
        val arrayList: ArrayList<TransLogItem2> = ArrayList<TransLogItem2>()
        for (transLogMultiItem in data) {
            val log = transLogMultiItem.log ?: continue
            if (!arrayList.contains(log)) {
                arrayList.add(log)
            }
        }
        return arrayList
    }

    fun getInconme(): String {
        var money = .0
        for (transLogMultiItem in data) {
            if (transLogMultiItem.itemType == 1) {
                val log = transLogMultiItem.log
                if (log != null && log.realAmount > 0) {
                    money += log.realAmount
                }
            }
        }
        // String.format uses the default locale, so the decimal separator may not be a period.
        return String.format("%.2f", money)
    }

    /**
     * Negative amounts are subtracted, so the result is positive: -12.5 and -3 give 15.50.
     */
    fun getOutconme(): String {
        var money = .0
        for (transLogMultiItem in data) {
            if (transLogMultiItem.itemType == 1) {
                val log = transLogMultiItem.log
                if (log != null && log.realAmount < 0) {
                    money -= log.realAmount
                }
            }
        }
        return String.format("%.2f", money)
    }
}
