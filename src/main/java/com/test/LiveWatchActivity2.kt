/*
 * Plays a live stream in a lazily created TXLivePlayer and, once room info arrives over HTTP,
 * fills a tabbed pager with pages built from that info. initActivity configures the player and
 * binds it to the tx_cloud_view video view. loadNetworkData requests "liveInfo" for the roomId
 * extra, and onHttpSuccess starts FLV playback and sets up the ViewPager and TabLayout. onResume,
 * onPause and onDestroy resume, pause and finally stop that same player instance.
 */
package com.test

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.util.LogUtil
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * 直播观看
 */
class LiveWatchActivity2 : BaseSignActivity() {

    /** 直播播放器 */
    private val mLivePlayer: TXLivePlayer by lazy { TXLivePlayer(this) }

    override fun getTitleBarType(): Int {
        return -1
    }

    override fun isSwipeEnable(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return com.zennoren.apk.yybb.R.layout.activity_live_test_3
    }

    override fun initActivity(
        intent: Intent?,
        savedInstanceState: Bundle?,
        inflater: LayoutInflater
    ) {
        super.initActivity(intent, savedInstanceState, inflater)
        val mPlayConfig = TXLivePlayConfig()
        mPlayConfig.isAutoAdjustCacheTime = true
        // Auto-adjust is on, but the minimum and maximum are both 1, so the adjustable cache time
        // has only one value.
        mPlayConfig.minAutoAdjustCacheTime = 1f
        mPlayConfig.maxAutoAdjustCacheTime = 1f
        mLivePlayer.setConfig(mPlayConfig)
        val mPlayerView = findViewById<TXCloudVideoView>(R.id.tx_cloud_view)
        mLivePlayer.setPlayerView(mPlayerView)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        // A null intent or a missing extra sends an empty live_id instead of failing here.
        val roomId = intent?.getStringExtra("roomId") ?: ""
        val map = tokenMap("live_id" to roomId)
        mHttpUtil.execute(HttpItem("liveInfo", map), this)
    }

    override fun onResume() {
        super.onResume()
        mLivePlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        mLivePlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped before the view it renders into is destroyed, and the listener is
        // cleared last.
        mLivePlayer.stopPlay(true)
        val mPlayerView = findViewById<TXCloudVideoView>(R.id.tx_cloud_view)
        mPlayerView.onDestroy()
        mLivePlayer.setPlayListener(null)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Only the first response is read, and null data skips all of the setup below.
        val info = responses[0].data as LiveInfo?
        if (info != null) {
            LogUtil.e("onHttpSuccess", "flv -> ${info?.urls?.flv}")
            val url = info.urls?.flv ?: ""
            // 1: FLV 直播流
            mLivePlayer.startPlay(url, 1)
            val supportFragmentManager = supportFragmentManager
            val viewPagerAdapter = LiveWatchPagerAdapter(supportFragmentManager, info)
            val pager = findViewById<ViewPager>(R.id.vp_live)
            // The limit equals the page count (2 with LiveWatchPagerAdapter), so no page is
            // destroyed while the user swipes.
            pager.offscreenPageLimit = viewPagerAdapter.count
            pager.adapter = viewPagerAdapter
            // The tab labels come from the adapter's titles, so the adapter must be set on the
            // pager before this call.
            findViewById<TabLayout>(R.id.tab_live).setupWithViewPager(findViewById(R.id.vp_live))
            findViewById<TabLayout>(R.id.tab_live).tabMode = TabLayout.MODE_SCROLLABLE
        }
    }
}
