/*
 * Tests UserInfoActivity and the screens it opens against a backend started before each test.
 * info() builds the page and waits for the account text. save() fills up to three text fields on
 * an edit screen, taps the title's right text and expects the screen to finish. Values are then
 * checked on a freshly built page, by a login with the new password, or by sampling the head
 * picture's centre pixel.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.pickRedPicture
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The user's own page: nickname, email and gender edited through their screens and shown back; the login password changed; a head picture picked. */
@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    @Before fun server() = startBackend()

    private fun newUser(phone: String) {
        register(phone)
        loginAs(phone)
    }

    /**
     * The page loads asynchronously, and the account text filling marks that loading is done.
     */
    private fun info(): UserInfoActivity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get().also { a ->
        idleUntil { a.findViewById<TextView>(R.id.tv_acc).text.isNotEmpty() }
    }

    private fun save(edit: Activity, vararg values: String) {
        // zip stops at the shorter list. One value fills only ed_text_1, and three fill all three
        // fields.
        listOf(R.id.ed_text_1, R.id.ed_text_2, R.id.ed_text_3).zip(values).forEach { (id, v) -> edit.findViewById<EditText>(id).setText(v) }
        edit.findViewById<TextView>(R.id.tv_title_right).performClick()
        idleUntil { edit.isFinishing }
        assertTrue(edit.isFinishing)
    }

    @Test fun editsNicknameEmailAndGender() {
        newUser("13600000010")
        val page = info()
        page.findViewById<android.view.View>(R.id.ll_nick).performClick()
        save(nextActivity(), "小林")
        page.findViewById<android.view.View>(R.id.ll_email).performClick()
        save(nextActivity(), "lin@example.com")
        page.findViewById<android.view.View>(R.id.ll_gender).performClick()
        val gender = nextActivity()
        // The gender screen saves and finishes on the radio click itself, with no save tap.
        gender.findViewById<RadioButton>(R.id.rb_woman).performClick()
        idleUntil { gender.isFinishing }

        // A new page is built so the three values come from the backend, not from the old views.
        val shown = info()
        assertEquals(listOf("小林", "lin@example.com", "女"), listOf(R.id.tv_nick, R.id.tv_email, R.id.tv_gender).map { shown.findViewById<TextView>(it).text.toString() })
    }

    @Test fun changesTheLoginPassword() {
        newUser("13600000011")
        info().findViewById<TextView>(R.id.tv_password).performClick()
        // The same new password goes into the last two fields.
        save(nextActivity(), "123456", "abc789", "abc789")
        // No assertion follows. This login with the new password is the test's only check.
        request(HttpItem("phoneLogin", mapOf("userId" to "13600000011", "userPwd" to "abc789", "platform" to "")))
    }

    /**
     * Native graphics mode gives bitmaps real pixels, so the colour check below means something.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun aPicturePickedThroughThePickerShowsAsTheHeadPicture() {
        newUser("13600000012")
        val page = info()
        page.findViewById<ImageView>(R.id.iv_header).performClick()
        pickRedPicture(page, 40, 20)

        val header = page.findViewById<ImageView>(R.id.iv_header)
        idleUntil { header.drawable is BitmapDrawable }
        val shown = (header.drawable as BitmapDrawable).bitmap
        // The centre pixel is sampled where the picked red picture must show. It passes with red
        // above 200 and green and blue below 60.
        val centre = shown.getPixel(shown.width / 2, shown.height / 2)
        assertTrue("head picture shows ${Integer.toHexString(centre)}", Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60)
    }
}
