package com.zennoren.apk.xcnet.activity

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.widget.MainTabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen opens with a tab for each of its pages. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test fun opensWithItsTabs() {
        startBackend()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<MainTabLayout>(R.id.tab_main)
        assertEquals(4, tabs.tabCount)
        tabs.getTabAt(3)!!.select()
        assertEquals(3, activity.findViewById<com.zennoren.apk.xcnet.widget.HackyViewPager>(R.id.vp_main).currentItem)
        // Ends the home page's web watcher, whose SystemClock.sleep would run the clock on in the tests after this one.
        activity.finish()
    }
}
