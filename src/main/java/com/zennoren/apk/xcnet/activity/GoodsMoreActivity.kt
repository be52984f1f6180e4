/*
 * Shows goods for one web id and class in scrollable tabs, one pager page per tab. Searching,
 * picking a class in the side drawer and flipping the layout toggle all act only on the fragment
 * visible at that moment. Search and class choices collect in one shared parameter map, which is
 * handed whole to that fragment's onReload. As a result, a keyword and a class filter stay in
 * force together until either one is replaced.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.GoodsMorePagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.base.OnChangeStyleListener
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.popup.GoodsDrawerPopup
import com.zennoren.apk.xcnet.popup.OnClassClickListener
import com.zennoren.apk.xcnet.widget.check.CheckImageView
import com.zennoren.apk.xcnet.widget.check.ICheckView
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.getVisibleFragment
import com.zendarel.popup.Popup
import com.zendarel.popup.enums.PopupPosition

class GoodsMoreActivity : BaseTabActivity(), ICheckView.OnCheckedChangeListener, View.OnClickListener, OnClassClickListener {

    /**
     * Lives as long as the activity and is never cleared, so every onReload call receives all
     * filters set so far.
     */
    private val mGoodsMap = hashMapOf<String, String>()
    private val mClass by lazy { intent?.getStringExtra("className") ?: "" }
    /**
     * Without a "webId" extra this falls back to the inherited mWebId rather than to an empty
     * string.
     */
    private val mWebid by lazy { intent?.getStringExtra("webId") ?: mWebId }
    /**
     * Built lazily on the first filter tap and reused afterwards; this activity is its class
     * listener, so choices come back through onClassClick.
     */
    private val mDrawerPopup by lazy { GoodsDrawerPopup(this, mWebid,this) }

    override fun getTitleBarType(): Int {
        return 1
    }

    override fun getTabMode(adapter: PagerAdapter): Int {
        return TabLayout.MODE_SCROLLABLE
    }

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        return GoodsMorePagerAdapter(fm, mWebid, mClass)
    }

    override fun getRightTitle(intent: Intent?): String {
        return getString(R.string.search_string)
    }

    override fun setListener() {
        super.setListener()
        findViewById<TextView>(R.id.tv_filter).setOnClickListener(this)
        findViewById<CheckImageView>(R.id.iv_style).setOnCheckedChangeListener(this)
    }

    override fun initPagerAdapter(adapter: PagerAdapter) {
        super.initPagerAdapter(adapter)
        // Runs after super so the adapter is already attached; a missing "position" extra opens
        // tab 0.
        mViewPager?.currentItem = intent?.getIntExtra("position", 0) ?: 0
    }

    override fun getLinearLayoutChild(): Int {
        return R.layout.layout_goods_more_filter
    }

    override fun onEditorAction(editText: EditText?) {
        // A null field yields an empty string, which overwrites any earlier keyword and so clears
        // it.
        var textTrim = editText?.getTextTrim() ?: ""
        mGoodsMap.put("keyWords", textTrim)
        (getVisibleFragment() as OnReloadListener?)?.onReload(mGoodsMap)
    }

    override fun onClick(v: View?) {
        // Every click on this listener opens the drawer from the right, whatever view was clicked.
        Popup.Builder(this).popupPosition(PopupPosition.Right).hasStatusBarShadow(true).asCustom(mDrawerPopup).show()
    }

    /**
     * Returning true lets every toggle go ahead without a veto.
     */
    override fun beforeCheckedChanged(view: ICheckView): Boolean {
        return true
    }

    /**
     * Checked maps to HORIZONTAL_GOODS and unchecked to VERTICAL_GOODS, and only the visible
     * fragment restyles.
     */
    override fun onCheckedChanged(view: ICheckView, isChecked: Boolean) {
        (getVisibleFragment() as OnChangeStyleListener?)?.onChangeStyle(if (isChecked) GoodsMultiItem.HORIZONTAL_GOODS else GoodsMultiItem.VERTICAL_GOODS)
    }

    override fun onClassClick(v: View?, clazz: String) {
        mGoodsMap["shop_in_class_id"] = clazz
        // A class pick blanks the class name but keeps "keyWords", so a class chosen after a
        // search still filters by that search.
        mGoodsMap["goodsShopinclassname"] = ""
        (getVisibleFragment() as OnReloadListener?)?.onReload(mGoodsMap)
    }
}
