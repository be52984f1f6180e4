/*
 * Shows a tabbed pager of EffectFragment pages whose set depends on the "type" extra, 0 by
 * default. A search typed in the title bar is sent to whichever fragment is visible.
 */
package com.zennoren.apk.xcnet.activity

import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.widget.EditText
import com.zennoren.apk.xcnet.adapter.pager.EffectPagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.fragment.EffectFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.getVisibleFragment

class EffectActivity : BaseTabActivity() {
    /** 类型 */
    private val mType by lazy { intent?.getIntExtra("type", 0) ?: 0 }
    /** 页面适配器 */
    private val mAdapter by lazy { EffectPagerAdapter(supportFragmentManager, mType) }

    override fun getTitleBarType(): Int {
        return 1
    }

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        return mAdapter
    }

    override fun onEditorAction(editText: EditText?) {
        // A missing editor sends an empty search; a null fragment means nothing is searched.
        val search = editText?.getTextTrim() ?: ""
        val fragment = getVisibleFragment() as EffectFragment?
        fragment?.search(search)
    }

}
