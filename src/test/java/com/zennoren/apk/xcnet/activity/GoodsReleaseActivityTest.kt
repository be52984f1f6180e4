/*
 * A fresh shop first gets a shop class through the backend, then the release form is opened with
 * no extras. Name, price and stock are typed, and an image is attached by answering the picker's
 * result with a temporary PNG. A goods class and the shop class are picked through their dialogs,
 * and submit must finish the screen. The released goods is then found by name at the server and
 * reopened with `type` 2 and its `src_id`. There a new price is submitted and checked at the
 * server.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendarel.filepicker.model.EssFile
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.GoodsMaintain
import com.zennoren.apk.xcnet.bean.face.IClass
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Releasing goods: the owner fills the form with a picture and both classes; then edits the price of what was released. */
@RunWith(RobolectricTestRunner::class)
class GoodsReleaseActivityTest {
    private fun open(vararg extras: Pair<String, Any>): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsReleaseActivity::class.java)
        // Int values stay Int extras and every other value is stored as a string, so `type` 2
        // arrives as an Int while `srcId` arrives as text.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, "$v") }
        return Robolectric.buildActivity(GoodsReleaseActivity::class.java, intent).setup().get()
    }

    private fun lay(v: RecyclerView) {
        // Lays the list out at a fixed 1000 by 2000 so that view holders exist for lookup by
        // position; it is repeated after a click because expanding a root changes the rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1000, 2000)
    }

    /** Opens a class picker from [field] and checks the class titled [title] under the first root (a root stands as its first child, the whole class). */
    private fun pick(activity: Activity, field: Int, title: String) {
        // `performClick` returns true only when a click listener ran, so the click is retried
        // until the field responds and a dialog is showing.
        idleUntil { activity.findViewById<TextView>(field).performClick() && ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rv_select_class)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        lay(list)
        // Row 0 is the first root, and clicking it expands its children, so the adapter data is
        // searched only after this click.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // When the matched title is a root row (`itemType` 0), the index moves to the row right
        // after it; for example, a root found at 3 is clicked at 4.
        val at = adapter.data.indexOfFirst { (it as IClass).title == title }.let { if ((adapter.data[it] as IClass).itemType == 0) it + 1 else it }
        lay(list)
        list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        dialog.findViewById<TextView>(R.id.tv_ok).performClick()
    }

    /**
     * `searchName` narrows the shop's goods to the released one; `single()` fails if none or more
     * than one match.
     */
    private fun mine(token: String) = request(HttpItem("shopGetAllGoodsListByPage", mapOf("token" to token, "searchName" to "向日葵")))[0]
        .getData<PageData<List<GoodsMaintain>>>()!!.results!!.single()

    @Test fun releasesGoodsAndEditsThem() {
        startBackend()
        val token = openShop("13300000003", "三三花坊")
        request(HttpItem("shopAddMobileShopInClass", mapOf("token" to token, "name" to "花束", "level" to "1")))

        val release = open()
        // The form shows a stock of 999 once it is ready, so typing waits for that value.
        idleUntil { release.findViewById<EditText>(R.id.ed_goods_stock).text.toString() == "999" }
        release.findViewById<EditText>(R.id.ed_goods_name).setText("向日葵花束")
        release.findViewById<EditText>(R.id.ed_goods_price).setText("39")
        release.findViewById<EditText>(R.id.ed_goods_stock).setText("20")
        val images = release.findViewById<RecyclerView>(R.id.rv_image_content)
        images.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The result hands over only a file path, so the image bytes are written to a real
        // temporary file first.
        val picture = File.createTempFile("flower", ".png").apply { writeBytes(backend.Backend.png) }
        // The image row started the file picker for a result; answering with an `EssFile` list
        // under `extra_result_selection` feeds the form as the picker's reply.
        shadowOf(release).receiveResult(shadowOf(release).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(EssFile(picture.path))))
        pick(release, R.id.tv_goods_class, "饮品")
        pick(release, R.id.tv_shop_class, "花束")
        release.findViewById<Button>(R.id.bt_submit).performClick()
        idleUntil { release.isFinishing }
        assertTrue(release.isFinishing)
        val goods = mine(token)
        assertEquals(39.0, goods.goods_price, 0.001)

        // `type` 2 with the goods' `src_id` opens the form on the existing goods; the loaded name
        // is awaited before the price is changed.
        val edit = open("type" to 2, "srcId" to "${goods.src_id}")
        idleUntil { edit.findViewById<EditText>(R.id.ed_goods_name).text.toString() == "向日葵花束" }
        edit.findViewById<EditText>(R.id.ed_goods_price).setText("45")
        edit.findViewById<Button>(R.id.bt_submit).performClick()
        idleUntil { edit.isFinishing }
        assertTrue(edit.isFinishing)
        assertEquals(45.0, mine(token).goods_price, 0.001)
    }
}
