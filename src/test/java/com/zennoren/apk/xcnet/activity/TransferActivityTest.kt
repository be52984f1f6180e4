/*
 * Tests TransferActivity against the test backend. Two users are registered, the payer gets a pay
 * password, and the payer's cash is set straight in Db. The test then fills the form, passes the
 * confirmation and verification dialogs in turn, and reads both balances through the backend. The
 * verification code is read from Db.codes once the backend has stored it.
 */
package com.zennoren.apk.xcnet.activity

import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import backend.Db
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.UserBalance
import com.zennoren.apk.xcnet.confirmDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A transfer to another account: checked, confirmed by the payee's name, paid with the pay password and a code, and found in the payee's balance. */
@RunWith(RobolectricTestRunner::class)
class TransferActivityTest {
    /**
     * balance() logs in as the phone it is given, so it switches the logged-in user. It is only
     * called after the screen has finished.
     */
    private fun balance(phone: String) = request(HttpItem("userGetBalanceList2", mapOf("token" to loginAs(phone))))[0].getData<UserBalance>()!!.cashPurse

    @Test fun transfersToAnotherAccount() {
        startBackend()
        val (payer, payee) = "13600000050" to "13600000051"
        register(payee)
        register(payer)
        val token = loginAs(payer)
        request(HttpItem("userModifyPayPwd", mapOf("token" to token, "newPwd" to "135790", "confirmNewPwd" to "135790")))
        // The payer's cash is written straight into Db, which gives a known start of 100.0.
        synchronized(Db) { Db.T("users").single { it["phone"] == payer }["cash"] = 100.0 }

        val screen = Robolectric.buildActivity(TransferActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.ed_account).setText(payee)
        // The form's submit button is taken as the only Button among the children of the money
        // field's grandparent.
        screen.findViewById<EditText>(R.id.ed_money).setText("40")
        ((screen.findViewById<EditText>(R.id.ed_money).parent as ViewGroup).parent as ViewGroup).let { form ->
            (0 until form.childCount).map { form.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        }
        // The first dialog appears asynchronously after the checks, so the test waits for it
        // before confirming.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmDialog()
        val verify = ShadowDialog.getLatestDialog()
        verify.findViewById<EditText>(R.id.et_pwd_real).setText("135790")
        // Asking for the code makes the backend put it into Db.codes under the payer's phone,
        // which the next lines wait for and read.
        verify.findViewById<Button>(R.id.bt_phone_code).performClick()
        idleUntil { synchronized(Db) { Db.codes[payer] } != null }
        verify.findViewById<EditText>(R.id.ed_phone_code).setText(synchronized(Db) { Db.codes[payer] })
        verify.findViewById<Button>(R.id.bt_sub).performClick()
        idleUntil { screen.isFinishing }

        assertTrue(screen.isFinishing)
        // 100.0 − 40 leaves 60.0 for the payer. The newly registered payee goes from 0 to 40.0.
        assertEquals(listOf(60.0, 40.0), listOf(balance(payer), balance(payee)))
    }
}
