/*
 * Shows collected items in tabs from CollectPagerAdapter and forwards searches to the tab on
 * screen. A submitted keyword is sent as both shop_name and goods_name, so whichever tab is
 * visible can filter by its own field.
 */
package com.zennoren.apk.xcnet.activity

import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.widget.EditText
import com.zennoren.apk.xcnet.adapter.pager.CollectPagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.getVisibleFragment
import com.zendarel.kotlin.warp.getTextTrim

class CollectActivity : BaseTabActivity() {

    override fun getViewPagerScroll(): Boolean = false

    override fun getTitleBarType(): Int = 1

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        // The passed fm and response are ignored, and the pager always uses
        // supportFragmentManager.
        return CollectPagerAdapter(supportFragmentManager)
    }

    override fun onEditorAction(editText: EditText?) {
        val keyword = editText?.getTextTrim() ?: ""
        // When the visible fragment does not implement OnReloadListener, the search is dropped
        // without notice.
        val fragment = getVisibleFragment() as? OnReloadListener
        fragment?.onReload(mutableMapOf("shop_name" to keyword, "goods_name" to keyword))
    }

}
