/*
 * Shows web content whose loading, navigation and buttons are all handled by a WebMicroAgent. The
 * fragment forwards its resume, pause, destroy, back-press and click events to that agent.
 * newInstance packs the url, html, name and icon strings into the arguments. initFragment then
 * passes those arguments to initAgent.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.widget.web.WebMicroAgent
import com.zendarel.kotlin.base.BaseFragment
import com.zendarel.kotlin.util.StatusBarUtil

class ShopWebFragment : BaseFragment(), View.OnClickListener {

    private val mWebMicroAgent: WebMicroAgent by lazy { WebMicroAgent(this) }

    /**
     * Returning false makes the layout inflate synchronously.
     */
    override fun isAsyncInflater(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        mWebMicroAgent.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWebMicroAgent.onPause()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_micro_web
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutView = super.getLayoutView(inflater, layout)
        // Padding the title bar through StatusBarUtil keeps it below the status bar.
        StatusBarUtil.setViewPadding(layoutView?.findViewById(R.id.rl_title_bar))
        return layoutView
    }

    override fun setListener() {
        super.setListener()
        view!!.findViewById<ImageButton>(R.id.bt_web_back).setOnClickListener(this)
        view!!.findViewById<ImageButton>(R.id.bt_web_more).setOnClickListener(this)
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
        // The agent receives the four strings stored by newInstance, whose parameters each default
        // to an empty string.
        mWebMicroAgent.initAgent(null, args)
    }

    override fun onBackPressed(): Boolean {
        // The agent decides whether the back press is consumed, for example by handling it inside
        // the page.
        return mWebMicroAgent.onBackPressed()
    }

    override fun onDestroy() {
        // The agent is torn down before the fragment's own onDestroy runs.
        mWebMicroAgent.onDestroy()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        mWebMicroAgent.onClick(v)
    }

    companion object {
        fun newInstance(
                url: String = "",
                html: String = "",
                name: String = "",
                icon: String = ""
        ): Fragment {
            val fragment = ShopWebFragment()
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("icon", icon)
            bundle.putString("url", url)
            bundle.putString("html", html)
            fragment.arguments = bundle
            return fragment
        }
    }


}
