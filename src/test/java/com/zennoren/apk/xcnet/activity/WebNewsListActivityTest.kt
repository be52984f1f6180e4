package com.zennoren.apk.xcnet.activity

import android.content.Intent
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.widget.X5WebView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

/** News: the items of one news source listed with their dates, and an item opened as a page built from its title and content. */
@RunWith(RobolectricTestRunner::class)
class WebNewsListActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun listsASourceAndOpensAnItem() {
        startBackend()
        val intent = Intent(app, WebNewsListActivity::class.java).putExtra("sdCode", "hotspot").putExtra("title", "热点")
        val list = Robolectric.buildActivity(WebNewsListActivity::class.java, intent).setup().get().recyclerView!!
        idleUntil { texts(list).contains("平台春季满减活动开始啦") }
        assertTrue("${texts(list)}", texts(list).contains("平台春季满减活动开始啦"))
        assertTrue("${texts(list)}", texts(list).none { it == "街角咖啡周年庆" })
        val day = SimpleDateFormat("yyyy-MM-dd").format(Date(1711929600_000L))
        assertTrue("${texts(list)}", texts(list).any { it.startsWith("$day ") })

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = nextActivity() as WebNewsActivity
        val web = shadowOf(page.findViewById<X5WebView>(R.id.web_main).view as android.webkit.WebView)
        // The page's CSS holds "#", which loadData would read as the end of the page.
        idleUntil { web.lastLoadDataWithBaseURL != null }
        val data = web.lastLoadDataWithBaseURL.data
        assertTrue(data, data.contains("#") && data.contains("平台春季满减活动开始啦") && data.contains("活动期间全场满50减5。"))
    }
}
