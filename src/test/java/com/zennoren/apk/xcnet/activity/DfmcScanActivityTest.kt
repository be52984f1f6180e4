package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.shown
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Face-to-face pay: a scanned sales code (its id and one-time random string, as the scanner hands them on) is paid once and refused after, the refusal in place of the content. */
@RunWith(RobolectricTestRunner::class)
class DfmcScanActivityTest {
    /** Opens the code's pay screen and waits for [text] on it; gives the screen. */
    private fun scan(text: String): View {
        val intent = Intent(RuntimeEnvironment.getApplication(), DfmcScanActivity::class.java).putExtra("srcId", "85").putExtra("value", "k7Qp2x")
        val root = Robolectric.buildActivity(DfmcScanActivity::class.java, intent).setup().get().window.decorView
        idleUntil { shown(root, text) != null }
        assertTrue("${texts(root)}", shown(root, text) != null)
        return root
    }

    @Test fun paysACodeOnce() {
        startBackend()
        loginAs("13800000001")
        assertNull(shown(scan("已向街角咖啡付款成功"), "点击重新加载"))
        assertFalse(scan("付款码无效或已过期").findViewById<View>(R.id.tv_dfmc_msg).isShown)
    }
}
