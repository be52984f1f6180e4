/*
 * Checks under Robolectric that LocalAccountUtil keeps one entry per user name across repeated
 * saves. It also checks that the list puts the last-saved entry first with its newest password,
 * marks the user named in the preferences, and drops a deleted entry.
 */
package com.zennoren.apk.xcnet.util

import android.preference.PreferenceManager
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zennoren.apk.xcnet.bean.multi.AccountMultiItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The accounts that the change-account screen lists: one per user name, the latest login first, the logged-in one marked. */
@RunWith(RobolectricTestRunner::class)
class LocalAccountUtilTest {
    private fun info(account: String, nick: String?) = UserIndexInfo().apply { this.account = account; nickName = nick }

    /**
     * Keeps whatever getList hands to its callback before it returns, so a callback made later
     * would leave this an empty list.
     */
    private fun list(): List<AccountMultiItem> {
        var result: List<AccountMultiItem> = emptyList()
        LocalAccountUtil.getList { result = it }
        return result
    }

    @Test fun savesOneAccountPerUserAndMarksTheLoggedInOne() {
        val app = RuntimeEnvironment.getApplication()
        LocalAccountUtil.init(app)
        LocalAccountUtil.save(info("13800000000", "甲"), "old")
        // The pauses keep the three saves apart in time. The asserts expect the account saved last
        // to come first, even though it was also saved first.
        Thread.sleep(5)
        LocalAccountUtil.save(info("13800000001", null), "pw")
        Thread.sleep(5)
        LocalAccountUtil.save(info("13800000000", "甲"), "new")
        // This is written after all the saves, and the test expects this name, not the last-saved
        // one, to be the account marked isSelf.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_name", "13800000001").commit()

        val accounts = list()
        // Three saves give two entries, because the second save of 13800000000 replaces its first
        // save rather than adding a row.
        assertEquals(listOf("13800000000", "13800000001"), accounts.map { it.userName })
        assertEquals("new", accounts[0].password)
        assertEquals(listOf(false, true), accounts.map { it.isSelf })
        // This account was saved with a null nickname, so its display name is expected to fall
        // back to the user name.
        assertEquals("13800000001", accounts[1].displayName)

        // Deletes by the listed item itself, and only that user's entry is expected to go.
        LocalAccountUtil.delete(accounts[0])
        assertEquals(listOf("13800000001"), list().map { it.userName })
    }
}
