/*
 * Tests the bill screens against the local backend, with state seeded straight into Db while
 * holding its lock. The transfer test funds the payer and sets a pay password. It reads the
 * transfer code the backend stored in Db.codes, moves 40 to the payee, and then opens the bill
 * list once as each side. The day test inserts a shop bill dated yesterday and opens the day list
 * as a seeded account.
 */
package com.zennoren.apk.xcnet.activity

import android.widget.TextView
import backend.Db
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.widget.drop.DropDownLayout
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

/** Bills: a transfer in both users' bill lists, paid out on one side and received on the other; a shop's bills of yesterday. */
@RunWith(RobolectricTestRunner::class)
class BillActivityTest {
    /**
     * Waits up to ten seconds for one expected text in the list, then returns all visible texts.
     * If the text never shows, the caller's containsAll fails and prints them.
     */
    private fun rows(list: android.support.v7.widget.RecyclerView, has: String): List<String> {
        idleUntil { texts(list).contains(has) }
        return texts(list)
    }

    @Before fun server() = startBackend()

    @Test fun listsATransferOnBothSides() {
        val (payer, payee) = "13610000060" to "13610000061"
        register(payee); register(payer)
        val token = loginAs(payer)
        // The cash is set directly, giving the 40 transfer funds to draw on.
        synchronized(Db) { Db.T("users").single { it["phone"] == payer }["cash"] = 100.0 }
        request(HttpItem("userModifyPayPwd", mapOf("token" to token, "newPwd" to "135790", "confirmNewPwd" to "135790")),
            HttpItem("userGetCodeWithTransferAccounts", mapOf("token" to token)))
        // The code is read when this map is built, after the previous request asked for it to be
        // sent.
        request(HttpItem("userTransferAccounts", mapOf("token" to token, "account" to payee, "money" to "40", "type" to "3", "password" to "135790",
            "yzm" to synchronized(Db) { Db.codes[payer] })))

        val bills = Robolectric.buildActivity(BillActivity::class.java).setup().get()
        val paid = rows(bills.recyclerView!!, payee)
        // The filter columns are set up before the first layout and still share its width.
        val filters = bills.findViewById<DropDownLayout>(R.id.dl_bill)
        // Each column must have a positive width after setup.
        assertTrue((0 until filters.childCount).all { filters.getChildAt(it).width > 0 })
        loginAs(payee)
        val received = rows(Robolectric.buildActivity(BillActivity::class.java).setup().get().recyclerView!!, payer)
        // The payer's row shows the payee's phone and -40.00; the payee's row shows the payer's
        // phone and 40.00.
        assertTrue("$paid", paid.containsAll(listOf(payee, "-40.00")))
        assertTrue("$received", received.containsAll(listOf(payer, "40.00")))
    }

    @Test fun theDayBillListsYesterdaysShopIncome() {
        val payer = "13610000062"
        register(payer)
        synchronized(Db) {
            // 86400000 ms is one day, so day is yesterday's date in the default time zone,
            // formatted as payTime's date part.
            val day = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - 86400000))
            Db.add("bills", linkedMapOf("billId" to "B$payer", "realAmount" to 12.5, "payBuId" to Db.T("users").single { it["phone"] == payer }["userId"],
                "payBuName" to payer, "incomeBuId" to "S1", "btName" to "消费", "payTypeTag" to "XC_WALLET", "payTime" to "$day 10:00:00"))
        }
        loginAs("13800000000")
        val screen = Robolectric.buildActivity(BillDayActivity::class.java).setup().get()
        val listed = rows(screen.recyclerView!!, payer)
        assertTrue("$listed", listed.containsAll(listOf(payer, "12.50")))
        // At least one, not exactly one, since the account may have other bills for that day.
        assertTrue(screen.findViewById<TextView>(R.id.tv_sk_count).text.toString().toInt() >= 1)
    }
}
