/*
 * Shows a live broadcast's anchor panel: head image, online and like counts, and an elapsed-time
 * readout with a blinking record dot. Playback and pushing go through the player and pusher
 * fields, which callers assign. Each start or stop resets the counter and hides the dot. A
 * main-looper Handler reposts this view as a Runnable once per second, so run() drives the clock
 * until a stop or pause removes it. stopRecord also opens a summary dialog.
 */
package com.test

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.zennoren.apk.yybb.R
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.showToast
import com.zendarel.video.JZUtils
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.TXLivePusher

import java.util.Locale

class LiveAnchorLayout : RelativeLayout, Runnable {

    /**
     * Assigned from outside; every method that uses the player or pusher skips it while it is
     * null.
     */
    var mLivePlayer: TXLivePlayer? = null
    var mLivePusher: TXLivePusher? = null
    /**
     * Kept so that addLike increments from the last value given to setLikeCount.
     */
    private var mLikeCount: Int = 0
    /**
     * Elapsed seconds. Only run() increases it, and the start and stop methods set it back to 0.
     */
    private var mTime: Long = 0L
    private var mLivePublish: LivePublish? = null
    private val mTimeTextView: TextView by lazy { findViewById<TextView>(R.id.tv_broadcasting_time) }
    private val mTimeImageView: ImageView by lazy { findViewById<ImageView>(R.id.iv_record_ball) }
    private val mHeadImageView: ImageView by lazy { findViewById<ImageView>(R.id.iv_head_icon) }
    private val mMemberCountView: TextView by lazy { findViewById<TextView>(R.id.tv_member_counts) }
    private val mLikeCountView: TextView by lazy { findViewById<TextView>(R.id.tv_like_counts) }
    /**
     * Bound to the main looper, so run() updates views on the UI thread.
     */
    private val mH = Handler(Looper.getMainLooper())

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val dp2px = DisplayUtil.dp2px(context, 1f)
        setPadding(dp2px, dp2px, dp2px, dp2px)
        setBackgroundResource(R.drawable.pusher_info_background)
        LayoutInflater.from(context).inflate(R.layout.view_live_anchor, this)
    }

    fun setHead(glide: RequestManager, url: String?) {
        glide.loadBitmap(url, mHeadImageView)
    }

    fun setHead(res :Int) {
        mHeadImageView.setImageResource(res)
    }

    fun setMemberCount(count: Int) {
        // stopRecord relies on this three-character prefix and strips it with substring(3), e.g.
        // "在线:12" gives "12".
        val text = String.format("在线:%d", count)
        mMemberCountView.text = text
    }

    fun setLikeCount(count: Int) {
        mLikeCount = count
        mLikeCountView.visibility = View.VISIBLE
        val text = String.format("点赞:%d", count)
        mLikeCountView.text = text
    }

    /**
     * Unlike setLikeCount, this does not make the like view visible.
     */
    fun addLike() {
        mLikeCount++
        val text = String.format("点赞:%d", mLikeCount)
        mLikeCountView.text = text
    }

    fun startPlay(url: String, type:Int = 1) {
        mTime = 0
        mTimeTextView.text = formatSeconds(mTime)
        if (mTimeImageView.visibility == View.VISIBLE) {
            mTimeImageView.visibility = View.INVISIBLE
        }
        // Pending ticks are removed before posting so only one tick chain exists; a second start
        // would otherwise make the clock advance twice per second.
        mH.removeCallbacks(this)
        if (mLivePlayer != null) {
            mLivePlayer!!.startPlay(url, type)
        }
        mH.postDelayed(this, 1000)
    }

    fun stopPlay() {
        mTime = 0
        mTimeTextView.text = formatSeconds(mTime)
        if (mTimeImageView.visibility == View.VISIBLE) {
            mTimeImageView.visibility = View.INVISIBLE
        }
        // No tick is reposted, so the readout stays at 00:00 until the next start.
        mH.removeCallbacks(this)
        if (mLivePlayer != null) {
            mLivePlayer!!.stopPlay(true)
        }
    }

    fun startRecord(url: LivePublish?) {
        mTime = 0
        mLivePublish = url
        mTimeTextView.text = formatSeconds(mTime)
        if (mTimeImageView.visibility == View.VISIBLE) {
            mTimeImageView.visibility = View.INVISIBLE
        }
        mH.removeCallbacks(this)
        // A return of -5 from startPusher is reported with a toast. The tick chain starts either
        // way.
        if (mLivePusher != null && mLivePusher!!.startPusher(url?.url) == -5) {
            context?.showToast("startRTMPPush: license 校验失败")
        }
        mH.postDelayed(this, 1000)
    }

    fun stopRecord(info: LiveInfo?) {
        mTime = 0
        // Member count and elapsed time are read before the readout is reset, so the dialog gets
        // the final values, e.g. "02:05" after 125 ticks.
        val member = (mMemberCountView.getTextTrim() as String).substring(3)
        val time = mTimeTextView.getTextTrim()
        mTimeTextView.text = formatSeconds(mTime)
        if (mTimeImageView.visibility == View.VISIBLE) {
            mTimeImageView.visibility = View.INVISIBLE
        }
        mH.removeCallbacks(this)
        if (mLivePusher != null) {
            mLivePusher!!.stopCameraPreview(false)
        }
        if (mLivePusher != null) {
            mLivePusher!!.stopPusher()
        }
        val activity: Activity? = JZUtils.scanForActivity(context)
        if (activity is FragmentActivity) {
            val fm = activity.supportFragmentManager
            val dialog = LiveFinishDialog.newInstance(time, info?.like_count?.toString(), member)
            // If the activity is finishing, the dialog is built but never shown.
            if (activity.isFinishing) return
            dialog.show(fm, "LiveFinishDialog")
        }
    }

    fun resumeRecord(){
        // mTime is not reset, so resuming continues counting from the paused value.
        mH.removeCallbacks(this)
        mH.postDelayed(this, 1000)
    }

    fun pauseRecord(){
        mH.removeCallbacks(this)
    }

    // Advances the timer every second and blinks the record indicator
    override fun run() {
        mTime = mTime + 1
        mTimeTextView.text = formatSeconds(mTime)
        if (mTimeImageView.visibility == View.VISIBLE) {
            mTimeImageView.visibility = View.INVISIBLE
        } else {
            mTimeImageView.visibility = View.VISIBLE
        }
        mH.postDelayed(this, 1000)
    }

    fun getTime(): Long {
        return mTime
    }

    /**
     * The pattern is picked by range: 45 gives "00:45", 125 gives "02:05" and 3725 gives
     * "01:02:05". Zero or negative input gives "00:00".
     */
    private fun formatSeconds(seconds: Long): String {
        return if (seconds <= 0) {
            "00:00"
        } else if (seconds < 60) {
            String.format(Locale.getDefault(), "00:%02d", seconds % 60)
        } else if (seconds < 3600) {
            String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
        }
    }

}
