/*
 * Tests the user's bank cards and withdrawal against a backend started before each test.
 * realNamed() registers a user, uploads a generated picture for both ID sides and passes the
 * real-name step with the code read from Db. Cards are added either through BankCardActivity or by
 * a direct request. Withdrawal goes from UserAssetActivity through the confirm dialog and the code
 * dialog. The results are checked on the screens, through the balance request, and in Db.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.Db
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.UploadImage
import com.zennoren.apk.xcnet.confirmDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.shown
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The user's money: a bank card added from the card list (its bank found from the number), and withdrawal from the assets screen to that card, refused above the balance (the screen stays, the money too). */
@RunWith(RobolectricTestRunner::class)
class UserAssetActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun server() = startBackend()

    /**
     * The code is written into Db.codes asynchronously. code() waits until one exists for the
     * phone, then reads it, both times under Db's lock.
     */
    private fun code(phone: String): String {
        idleUntil { synchronized(Db) { Db.codes[phone] } != null }
        return synchronized(Db) { Db.codes[phone] }!!
    }

    /** A new user who has passed the real-name check, logged in; gives the token. */
    private fun realNamed(phone: String): String {
        register(phone)
        val token = loginAs(phone)
        // An 8×8 PNG is generated in the cache dir, so the upload sends a real image file.
        val pic = File(app.cacheDir, "id.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The same uploaded picture id serves as both the front and the back of the ID card.
        val id = request(HttpItem.createImageHttp(pic, token))[0].getData<UploadImage>()!!.pfId.toString()
        // The real-name code must be requested first, so that code() has one to find.
        request(HttpItem("userGetRealNameCode", mapOf("token" to token)))
        request(HttpItem("userAddRealName", mapOf("token" to token, "name" to "林小雨", "id_card" to "11010119900307123X", "code" to code(phone), "id_card_f" to id, "id_card_b" to id)))
        return token
    }

    @Test fun addsABankCardFromTheList() {
        realNamed("13600000040")
        val list = Robolectric.buildActivity(BankCardActivity::class.java, Intent(app, BankCardActivity::class.java).putExtra("type", 3)).setup().get()
        list.findViewById<TextView>(R.id.tv_title_right).performClick()
        // The started intent is only peeked. It stays available as the request that the result is
        // later delivered against.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).peekNextStartedActivity()
        val edit = nextActivity()
        // The name field fills from the real-name record asynchronously.
        idleUntil { edit.findViewById<EditText>(R.id.ed_text_1).text.isNotEmpty() }
        assertEquals("林小雨", edit.findViewById<EditText>(R.id.ed_text_1).text.toString())
        edit.findViewById<EditText>(R.id.ed_text_2).setText("6222020000000000017")
        // The bank field fills from the card number that was just typed, so the test waits for it.
        idleUntil { edit.findViewById<EditText>(R.id.ed_text_3).text.isNotEmpty() }
        assertEquals("中国工商银行", edit.findViewById<EditText>(R.id.ed_text_3).text.toString())
        edit.findViewById<TextView>(R.id.tv_title_right).performClick()
        idleUntil { edit.isFinishing }

        // The edit screen was built on its own, so its result is handed to the list by hand
        // against the intent the list started. The list reloads on receiving it.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null)
        val rows = list.recyclerView!!
        idleUntil { (rows.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.isNotEmpty() }
        assertTrue(texts(rows).toString(), texts(rows).containsAll(listOf("中国工商银行", "储蓄卡")))
    }

    /** A real-named user with a card and [cash] in the wallet, on the assets screen. */
    private fun assetsWith(phone: String, cash: Double): UserAssetActivity {
        val token = realNamed(phone)
        // The card is added by request here, so the withdrawal screen has a card to show.
        request(HttpItem("userAddBank", mapOf("token" to token, "bName" to "林小雨", "bankCardNo" to "6217000000000000018", "bankName" to "中国建设银行")))
        synchronized(Db) { Db.T("users").single { it["phone"] == phone }["cash"] = cash }
        return Robolectric.buildActivity(UserAssetActivity::class.java).setup().get()
    }

    /** Asks to withdraw [amount] from the assets screen, confirms, and enters the code sent to [phone]; gives the withdrawal screen. */
    private fun withdraw(asset: UserAssetActivity, phone: String, amount: String): Activity {
        // The withdraw button is the second child of the row that holds tv_bill.
        val buttons = asset.findViewById<TextView>(R.id.tv_bill).parent as ViewGroup
        buttons.getChildAt(1).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val screen = nextActivity()
        // The test waits for the card number to load, so the card is in place before the amount is
        // entered.
        idleUntil { screen.findViewById<TextView>(R.id.tv_bank_no).text.isNotEmpty() }
        screen.findViewById<EditText>(R.id.ed_lab_4).setText(amount)
        screen.findViewById<Button>(R.id.bt_submit).performClick()
        confirmDialog()
        val verify = ShadowDialog.getLatestDialog()
        verify.findViewById<Button>(R.id.bt_phone_code).performClick()
        verify.findViewById<EditText>(R.id.ed_phone_code).setText(code(phone))
        verify.findViewById<Button>(R.id.bt_sub).performClick()
        return screen
    }

    @Test fun withdrawsToTheCard() {
        val asset = assetsWith("13600000041", 300.0)
        val menu = asset.findViewById<RecyclerView>(R.id.rv_menu)
        idleUntil { texts(menu).contains("300.0") }
        // Labels are trimmed before comparison, and amounts appear in Double's text form, so 300.0
        // shows as "300.0".
        assertTrue("${texts(menu)}", texts(menu).map(String::trim).containsAll(listOf("现金金额", "300.0", "消费金额", "0.0")))
        val screen = withdraw(asset, "13600000041", "120")
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // 300.0 − 120 leaves 180.0, within a tolerance of 0.001.
        assertEquals(180.0, request(HttpItem("userGetBalanceList2", mapOf("token" to loginAs("13600000041"))))[0].getData<com.zennoren.apk.xcnet.bean.UserBalance>()!!.cashPurse, 0.001)
    }

    @Test fun refusesAnAmountAboveTheBalance() {
        val asset = assetsWith("13600000042", 300.0)
        val screen = withdraw(asset, "13600000042", "500")
        // The refusal must be shown on the withdrawal screen itself.
        idleUntil { shown(screen.window.decorView, "提现金额超过可提现余额") != null }
        assertTrue(texts(screen.window.decorView).toString(), shown(screen.window.decorView, "提现金额超过可提现余额") != null)
        assertFalse(screen.isFinishing)
        // The Db value is compared as a boxed Double, so it must still be exactly 300.0.
        assertEquals(300.0, synchronized(Db) { Db.T("users").single { it["phone"] == "13600000042" }["cash"] })
    }
}
