/*
 * Hosts a tabbed pager of fragments from NearbyPagerAdapter, built from the launching intent,
 * under a title bar with a back button. The tab layout is linked to the pager, and the starting
 * page is chosen from the intent's extras.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.NearbyPagerAdapter
import com.zennoren.apk.xcnet.widget.CustomTabLayout
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.util.StatusBarUtil

class NearbyActivity : BaseActivity() {

    /**
     * Built on first access in initActivity, reading the activity's intent at that time.
     */
    private val mAdapter by lazy { NearbyPagerAdapter(supportFragmentManager, intent) }

    override fun getLayout(): Int {
        return R.layout.fragment_nearby
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutView = super.getLayoutView(inflater, layout)
        // Pads the title bar through StatusBarUtil, found in the inflated root.
        StatusBarUtil.setViewPadding(layoutView?.findViewById<View>(R.id.rl_nearby_title))
        return layoutView
    }

    override fun setListener() {
        super.setListener()
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            finish()
        }
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // Setting the limit to the page count keeps every page's fragment alive offscreen, so
        // switching tabs does not recreate them.
        findViewById<ViewPager>(R.id.vp_nearby).offscreenPageLimit = mAdapter.count
        findViewById<ViewPager>(R.id.vp_nearby).adapter = mAdapter
        findViewById<CustomTabLayout>(R.id.tab_nearby).setupWithViewPager(findViewById<ViewPager>(R.id.vp_nearby))
        findViewById<CustomTabLayout>(R.id.tab_nearby).setIndicator(5, 5)
        // A "code" extra without "position" opens page 1; otherwise "position" picks the page,
        // defaulting to 0. For example, code alone gives 1, code with position 2 gives 2, and no
        // extras give 0.
        if (intent != null && intent.hasExtra("code") && !intent.hasExtra("position")) {
            findViewById<ViewPager>(R.id.vp_nearby).currentItem = 1
        } else {
            findViewById<ViewPager>(R.id.vp_nearby).currentItem = intent?.getIntExtra("position", 0) ?: 0
        }
    }

}
