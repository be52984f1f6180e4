/*
 * Tests UserCodeActivity for a new logged-in user against the test backend. The visibility of the
 * code image, the delete action and the upload action tells the screen's state. The test first
 * answers the picker request with a generated PNG, and a second screen instance then shows whether
 * the upload was stored. Deleting on that instance must bring back the upload action.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The user's QR code: a picture picked and uploaded is shown on the next visit, and deleting it offers the upload again. */
@RunWith(RobolectricTestRunner::class)
class UserCodeActivityTest {
    private fun open() = Robolectric.buildActivity(UserCodeActivity::class.java).setup().get()
    /**
     * The list reads image, delete, upload. [false, false, true] means no code is stored, and
     * [true, true, false] means a code is shown.
     */
    private fun shown(a: Activity) = listOf(R.id.iv_code, R.id.tv_del, R.id.tv_upload).map { a.findViewById<View>(it).visibility == View.VISIBLE }

    @Test fun uploadsAndDeletesTheCode() {
        startBackend()
        register("13600000080")
        loginAs("13600000080")
        val screen = open()
        idleUntil { shown(screen) == listOf(false, false, true) }
        screen.findViewById<View>(R.id.tv_upload).performClick()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "qr.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The picker's request is answered with the file path under "crop_file", as a cropped pick
        // would return it.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("crop_file", file.path))
        // The delete action becoming visible marks the upload as finished.
        idleUntil { shown(screen)[1] }

        // A new instance loads from the backend, so it shows only what was stored.
        val again = open()
        idleUntil { shown(again) == listOf(true, true, false) }
        assertEquals(listOf(true, true, false), shown(again))
        again.findViewById<View>(R.id.tv_del).performClick()
        // The upload action reappearing marks the deletion as done.
        idleUntil { shown(again)[2] }
        assertEquals(listOf(false, false, true), shown(again))
    }
}
