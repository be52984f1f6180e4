/*
 * Tests card tickets between two accounts, with three cards of one kind seeded straight into Db
 * for the giver. tickets() opens the list with type 3 and waits for the kind's name. pass() fills
 * the pass dialog and waits for a newer dialog. After a pass by link, the link id is read back
 * from Db as wpfId. The taker then scans a link with it: startScan opens the scanner,
 * MNScanManager.handIn supplies the scanned text, and nextActivity builds each screen that
 * follows. A second scan of the same id must be refused.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import backend.Db
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.util.CustomScanUtil
import com.zendarel.zxing.MNScanManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Card tickets: the user's cards listed, one passed on by a link and two to an account, the link scanned and received by that account (a second scan refused), and the goods the card buys. */
@RunWith(RobolectricTestRunner::class)
class CardTicketActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun tickets(): RecyclerView {
        val list = Robolectric.buildActivity(CardTicketActivity::class.java, Intent(app, CardTicketActivity::class.java).putExtra("type", 3)).setup().get().recyclerView!!
        // The wait is on the kind's name, so counts like 3张 are read only after the cards have
        // loaded.
        idleUntil { texts(list).contains("咖啡代金券") }
        return list
    }


    /** Passes [number] of the first card kind from the pass dialog, to [account] or, with none, by a link. */
    private fun pass(list: RecyclerView, number: String, account: String) {
        // Position 0 is the first card kind. Its button opens the pass dialog, whose two fields
        // take the number and the account.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.bt_card).performClick()
        val pass = ShadowDialog.getLatestDialog()
        pass.findViewById<EditText>(R.id.et_real_1).setText(number)
        pass.findViewById<EditText>(R.id.et_real_2).setText(account)
        pass.findViewById<TextView>(R.id.bt_sub).performClick()
        // Dialogs are compared by identity. The wait ends once any newer dialog is the latest,
        // taken as the pass being answered.
        idleUntil { ShadowDialog.getLatestDialog() !== pass }
    }

    @Test fun passesACardByLinkAndShowsItsGoods() {
        startBackend()
        val (giver, taker) = "13610000070" to "13610000071"
        listOf(giver, taker).forEach(::register)
        synchronized(Db) {
            val id = Db.T("users").single { it["phone"] == giver }["userId"]
            repeat(3) { Db.add("cards", linkedMapOf("userId" to id, "shopId" to "S1", "wtId" to 1, "balance" to 20.0, "create_time" to "2024-05-01 12:00:00", "expiryTime" to "2027-05-01")) }
        }
        loginAs(giver)
        val mine = tickets()
        assertTrue("${texts(mine)}", texts(mine).containsAll(listOf("咖啡代金券", "3张")))
        pass(mine, "1", "")
        // Read right after the link pass and before the account pass. single() requires exactly
        // one of the giver's cards to carry a wpfId.
        val wpfId = synchronized(Db) { Db.T("cards").single { it["wpfId"] != null && it["userId"] == Db.T("users").single { u -> u["phone"] == giver }["userId"] }["wpfId"] as String }
        pass(mine, "2", taker)

        // The taker scans the link that the giver's code shows.
        loginAs(taker)
        CustomScanUtil.startScan(Robolectric.buildActivity(CardTicketActivity::class.java).setup().get())
        // This builds the scanner screen startScan asked for, before the text is handed in.
        nextActivity()
        MNScanManager.handIn("https://member.shop.example/mobile/#/userCoupon?id=$wpfId")
        val received = nextActivity()
        // The received card's name fills in only after its details load, so it is awaited before
        // the name and expiry are compared.
        idleUntil { received.findViewById<TextView>(R.id.tv_card_pass).text.isNotEmpty() }
        assertEquals("咖啡代金券", received.findViewById<TextView>(R.id.tv_card_pass).text.toString())
        assertEquals("有效期：2027-05-01", received.findViewById<TextView>(R.id.tv_card_time).text.toString())
        // The taker now lists three of the kind: two passed to the account and one taken by the
        // link.
        assertTrue(texts(tickets()).containsAll(listOf("咖啡代金券", "3张")))
        received.findViewById<TextView>(R.id.tv_card_goods).performClick()
        val goods = nextActivity() as CardGoodsActivity
        idleUntil { texts(goods.recyclerView!!).contains("拿铁咖啡") }
        assertTrue(texts(goods.recyclerView!!).toString(), texts(goods.recyclerView!!).contains("拿铁咖啡"))

        // A second scan of the spent link is refused and moves no card.
        CustomScanUtil.startScan(Robolectric.buildActivity(CardTicketActivity::class.java).setup().get())
        nextActivity()
        MNScanManager.handIn("https://member.shop.example/mobile/#/userCoupon?id=$wpfId")
        val again = nextActivity().window.decorView
        idleUntil { texts(again).contains("卡券已被领取") }
        assertTrue("${texts(again)}", texts(again).contains("卡券已被领取"))
        // Still three after the refusal, so the spent link moved no card.
        assertTrue(texts(tickets()).containsAll(listOf("咖啡代金券", "3张")))
    }
}
