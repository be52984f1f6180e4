/*
 * Opens a shop page from a link and follows it to the full goods list. WarpFragmentActivity is
 * built with the link in its "url" extra and shows the shop's goods; a tap on the more-goods entry
 * starts GoodsMoreActivity, which the test checks and builds from the same intent. It then
 * searches that list by keyword. Views are looked up through lambdas because they only exist once
 * their data arrives.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsMoreActivity
import com.zennoren.apk.xcnet.activity.WarpFragmentActivity
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.shown
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A shop's home page as a buyer opens it from a link: its goods, and the full goods list it leads to, searched by keyword. */
@RunWith(RobolectricTestRunner::class)
class ShopOneFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun showsTheShopsGoodsAndSearchesTheFullList() {
        startBackend()
        // The shop is picked by the webId parameter in the link's fragment.
        val url = "https://m.cxc555.com/mobile/#/webShop?webId=1259"
        val shop = Robolectric.buildActivity(WarpFragmentActivity::class.java, Intent(app, WarpFragmentActivity::class.java).putExtra("url", url)).setup().get()
        // The lambda looks the list up again on every call, because it can be null until the shop
        // page has loaded; its id comes from the com.zennoren.apk.yybb R class.
        val goods = { shop.findViewById<RecyclerView>(com.zennoren.apk.yybb.R.id.rv_shop_goods) }
        idleUntil { goods() != null && texts(goods()).containsAll(listOf("拿铁咖啡", "火腿芝士三明治")) }
        assertTrue(texts(goods()).containsAll(listOf("拿铁咖啡", "火腿芝士三明治")))

        // The entry is found by the text of a string resource, not by an id.
        shown(goods(), app.getString(R.string.lay_more_goods))!!.performClick()
        // nextStartedActivity takes the intent off the queue, and its target is checked before the
        // intent is used to build the next screen.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GoodsMoreActivity::class.java.name, intent.component?.className)
        val more = Robolectric.buildActivity(GoodsMoreActivity::class.java, intent).setup().get()
        // first throws when no shown list exists, which is why the wait below checks with any
        // before it calls list().
        val list = { views(more.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown } }
        // The list is made once the goods arrive.
        idleUntil { views(more.window.decorView).any { it is RecyclerView && it.isShown } && texts(list()).contains("火腿芝士三明治") }
        assertTrue(texts(list()).containsAll(listOf("拿铁咖啡", "火腿芝士三明治")))
        more.findViewById<EditText>(com.zennoren.apk.yybb.R.id.ed_search_word).setText("三明治")
        // The search button, too, is found by the text of a string resource.
        shown(more.window.decorView, app.getString(R.string.search_string))!!.performClick()
        // The wait ends once the other goods drop out of the list; the sandwich is then checked
        // separately so that an empty list fails.
        idleUntil { !texts(list()).contains("拿铁咖啡") }
        assertTrue(texts(list()).contains("火腿芝士三明治"))
        assertTrue(!texts(list()).contains("拿铁咖啡"))
    }
}
