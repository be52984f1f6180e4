/*
 * Shows goods detail HTML in an ItemWebView that is built in code rather than inflated from a
 * layout. The host pushes content in later through setData, and the web view is torn down along
 * with the fragment.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.widget.ItemWebView
import com.zendarel.kotlin.base.BaseFragment

class GoodsWebFragment : BaseFragment() {

    private var mWebView: ItemWebView? = null

    override fun getLayout(): Int {
        // There is no layout resource, so -1 is returned and getLayoutView supplies the view
        // instead.
        return -1
    }

    override fun isAsyncInflater(): Boolean {
        return false
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        // When the fragment is not attached, no view is created, and mWebView stays null.
        val activity = activity ?: return null
        mWebView = ItemWebView(activity)
        return mWebView
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
    }

    override fun onDestroy() {
        // The web view is destroyed before the base fragment's own teardown runs.
        mWebView?.onDestroy()
        super.onDestroy()
    }

    fun setData(gd: SourceInfo?){
        // The call does nothing until getLayoutView has created the view. With a null base URL,
        // the HTML loads as-is, encoded as UTF-8.
        mWebView?.loadDataWithBaseURL(null, gd?.goodsDetailsHtml, "text/html; charset=UTF-8", "UTF-8", null)
    }

    companion object {
        fun newInstance(gd: SourceInfo?): Fragment {
            val b = Bundle()
            val fragment = GoodsWebFragment()
            b.putParcelable("value",gd)
            fragment.arguments = b
            return fragment
        }

        fun newInstance(): Fragment {
            return GoodsWebFragment()
        }
    }
}
