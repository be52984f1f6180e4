/*
 * Shows the grab pages in tabs and sends the search text to the visible GrabFragment.
 */
package com.zennoren.apk.xcnet.activity

import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.widget.EditText
import com.zennoren.apk.xcnet.adapter.pager.GrabPagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.fragment.GrabFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.getVisibleFragment

class GrabActivity : BaseTabActivity() {

    /**
     * Built with supportFragmentManager, not the fm passed to getAdapter, and reused on every
     * call.
     */
    private val mAdapter by lazy { GrabPagerAdapter(supportFragmentManager) }

    override fun getTitleBarType(): Int {
        return 1
    }

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        return mAdapter
    }

    override fun onEditorAction(editText: EditText?) {
        // A null field searches for "".
        var textTrim = editText?.getTextTrim() ?: ""
        (getVisibleFragment() as GrabFragment?)?.search(textTrim)
    }
}
