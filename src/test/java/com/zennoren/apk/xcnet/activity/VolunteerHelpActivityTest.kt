/*
 * Fills and submits the application screen for shop S1 twice, once for each application type, and
 * then reads the stored applications back by phone. apply builds the screen from an intent
 * carrying the shop and the type, types every field except the reason, and taps submit. Each test
 * uses its own phone, so applications sees only the rows that test created.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.widget.Button
import backend.Db
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.MaxEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Applying at shop S1 as a volunteer (no reason asked) or for help (a reason required before anything is sent). */
@RunWith(RobolectricTestRunner::class)
class VolunteerHelpActivityTest {
    /**
     * Runs before each test, so every test starts against a fresh backend.
     */
    @Before fun server() = startBackend()

    /**
     * The activity comes back after submit has been tapped, with the shop in the "value" extra and
     * the type in the "type" extra; the reason field is left empty in both tests.
     */
    private fun apply(type: Int, phone: String) = Robolectric.buildActivity(VolunteerHelpActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), VolunteerHelpActivity::class.java).putExtra("value", "S1").putExtra("type", type)).setup().get().apply {
        findViewById<DelEditText>(R.id.ed_name).setText("孙八")
        findViewById<DelEditText>(R.id.ed_phone).setText(phone)
        findViewById<DelEditText>(R.id.ed_idcard).setText("110101199001011234")
        findViewById<MaxEditText>(R.id.ed_address).setText("东城区东华门大街10号")
        findViewById<Button>(R.id.bt_submit).performClick()
    }

    /**
     * Reads the stored rows under a lock on Db and keeps only those whose phone matches.
     */
    private fun applications(phone: String) = synchronized(Db) { Db.T("community").filter { it["phone"] == phone } }

    @Test fun aVolunteerApplies() {
        val screen = apply(1, "13200000030")
        // For a volunteer, the screen closing is the sign that the application went through.
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The type goes in as the Int 1 but is expected back as the string "1", so the stored row
        // holds its values as text; exactly one row is expected.
        assertEquals(listOf("S1" to "1"), applications("13200000030").map { it["shop_id"] to it["type"] })
    }

    @Test fun helpNeedsAReason() {
        val screen = apply(2, "13200000031")
        // When nothing is sent there is no event to wait for, so the test idles for more than a
        // second of wall time before it checks that nothing happened.
        System.currentTimeMillis().let { start -> idleUntil { System.currentTimeMillis() - start > 1000 } }
        assertFalse(screen.isFinishing)
        // The expected toast text is the reason field's own hint, so the test does not depend on a
        // fixed message.
        assertEquals(screen.findViewById<MaxEditText>(R.id.ed_reason).hint.toString(), ShadowToast.getTextOfLatestToast())
        // An empty result shows that the missing reason stopped the request before it was sent.
        assertTrue(applications("13200000031").isEmpty())
    }
}
