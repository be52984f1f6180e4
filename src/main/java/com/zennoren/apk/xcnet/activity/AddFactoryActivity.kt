/*
 * Searches for a shop by name and binds the chosen one. Each text change in ed_shop_name sends a
 * "search_dis" request with the typed text and a limit of "5". A successful response fills the
 * field's suggestion list and opens the drop-down. Picking a suggestion stores it and shows its
 * details, and the bind click then sends "add_dis" with that shop's id.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.FactoryDis
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.Callback
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.widget.FuckNubiaEditText
import com.zendarel.kotlin.warp.loadBitmap
import kotlinx.android.synthetic.main.activity_add_factory.*

class AddFactoryActivity : BaseTitleActivity(), FuckNubiaEditText.OnTextWatcher, Callback, AdapterView.OnItemClickListener {

    // Null until a suggestion is picked, so a bind click before any pick sends nothing.
    private var mFactoryDis: FactoryDis? = null

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.add_factory)

    override fun getLayout(): Int = R.layout.activity_add_factory

    override fun setListener() {
        super.setListener()
        ed_shop_name.addTextChangedListener(this)
        ed_shop_name.setOnItemClickListener(this)
    }

    fun onBindClick(v: View) {
        // With no picked shop the click is silently ignored.
        mFactoryDis?.let {
            val params = tokenMap("shop_id" to it.shop_id)
           mHttpUtil.execute(HttpItem("add_dis",params),FinishCallback(this))
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every edit, so each keystroke issues its own search request with this activity
        // as callback.
        val params = tokenMap("shop_name" to s, "limts" to "5")
        mHttpUtil.execute(HttpItem("search_dis", params), this)
    }

    // Reports active only while the activity is not finishing, so late responses are not delivered.
    override fun isActive(queue: HttpQueue): Boolean = !isFinishing

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (parent?.getItemAtPosition(position) as? FactoryDis)?.let {
            mFactoryDis = it
            tv_shop_address.text = mFactoryDis?.address
            tv_shop_phone.text = mFactoryDis?.phone
            mGlide.loadBitmap(mFactoryDis?.logo_pic_path ,iv_shop_icon)
            // The name is set through setNoChangeText rather than setText, with this activity
            // passed in as the text watcher.
            ed_shop_name.setNoChangeText(this@AddFactoryActivity, mFactoryDis?.shop_name)
        }
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Only the first response is read, and its data is cast unchecked to List<String>.
        ed_shop_name.setData(responses[0].data as List<String>)
        ed_shop_name.showDropDown()
    }

    // Errors are ignored, so the previous suggestions stay in place.
    override fun onHttpError(queue: HttpQueue, e: Throwable) {
    }

}
