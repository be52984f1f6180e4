/*
 * Runs the launch screen. A stored flag gates a privacy dialog, then a throttled permission
 * request, then onFinish initializes the SDK, sends two HTTP requests and starts a three-second
 * countdown label. The HTTP callbacks pick the next screen but wait until at least 3000 ms have
 * passed since onFinish stored mCurrentTimeMillis. The handler mH runs both the countdown and the
 * delayed navigation, and onDestroy clears both. An HTTP error is handled as a success with no
 * responses, so the app still moves on.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.InitHomePage
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.util.SDKInitUtil
import com.zennoren.apk.xcnet.util.SpannableUtil
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.dialog.MaterialDialog
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.commit
import com.zendarel.kotlin.warp.apply
import com.zendarel.permission.PermissionCallback
import com.zendarel.permission.PermissionHelper
import com.zendarel.permission.PermissionItem

class WelcomeActivity : BaseActivity(), QueueCallback, PermissionCallback {

    /**
     * Start time of the countdown, set in onFinish; both the label and the navigation delay are
     * measured from it.
     */
    private var mCurrentTimeMillis: Long = 0
    private val mH = Handler(Looper.getMainLooper())
    var runnable: Runnable? = null

    override fun isSwipeEnable(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.activity_welcome
    }

    override fun setTheme() {
        mShopHome == "gylHome"
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // Declining the dialog (any result other than 2) finishes the activity, and the flag stays
        // false, so the dialog shows again on the next launch.
        val privacy = mPreferences.getBoolean("privacy", false)
        if (!privacy) {
            MaterialDialog.show(this, SpannableUtil.getSpannable(this)) {
                if (it == 2) {
                    mPreferences.commit("privacy", true);
                    checkPermission()
                } else {
                    finish()
                }
            }
        } else {
            checkPermission()
        }
    }

    private fun checkPermission() {
        // The stored value is the time of the last request, and the default 0 makes the first
        // launch always ask. The new time is saved before asking, so a denied request is not
        // repeated within the window.
        val permission = mPreferences.getLong("permission", 0)
        val time = System.currentTimeMillis() - permission;
        // Ask for permissions at most once every two days
        if (time > 2 * 24 * 60 * 60 * 1000) {
            mPreferences.apply("permission", System.currentTimeMillis())
            val arrayList = arrayListOf(PermissionItem.PHONE, PermissionItem.WRITE_STORAGE)
            PermissionHelper.create(this).permissions(arrayList).checkMutiPermission(this)
        } else {
            onFinish()
        }
    }

    override fun onFinish() {
        if (!mPreferences.getBoolean("agree", false))
            mPreferences.apply("agree", true)
        // Without a stored im_pass_word, the saved token is overwritten with an empty string.
        if (mPreferences.getString("im_pass_word", null) == null)
            mPreferences.apply("token", "")

        SDKInitUtil.initSDK(getApplication())

        // onHttpSuccess reads only the response at position 0 of this list.
        val list = ArrayList<HttpItem>()
        list.add(HttpItem("getHomePageByWebId", tokenMap("web_id" to mWebId)))
        list.add(HttpItem("getShopInfoByWebId", tokenMap("webId" to mWebId)))
        mCurrentTimeMillis = System.currentTimeMillis()
        this.runnable = object : Runnable {
            override fun run() {
                val time = System.currentTimeMillis() - mCurrentTimeMillis;
                // Each tick rounds up to whole seconds. At 1200 ms, (3000 - 1200 + 1000) / 1000
                // gives 2 in Long division, and at 3000 ms or later the countdown stops
                // rescheduling.
                if (time >= 3000) {
                    mH.removeCallbacks(runnable)
                } else {
                    val textView = findViewById<TextView>(R.id.tv_time_down)
                    textView.text = "${(3000 - time + 1000) / 1000}s后跳过"
                    mH.postDelayed(runnable, 1000)
                }
            }
        }
        mH.postDelayed(this.runnable, 1000)
        mHttpUtil.execute(list, this)
    }

    /**
     * Reached when the permission request is closed; the app continues to onFinish anyway after
     * the toast.
     */
    override fun onClose() {
        showToast(R.string.permission_hit)
        onFinish()
    }

    override fun onHttpStart(queue: HttpQueue) {
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        return true
    }

    /**
     * An empty list makes page null in onHttpSuccess, which leads to LoginActivity unless
     * nativeFragment accepts mShopHome.
     */
    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        onHttpSuccess(queue, ArrayList())
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        val page = responses.getPosition(0)?.getData<InitHomePage>()
        // A page whose homePage and shop_id both equal the empty string stops the flow with an
        // alert that ends the activity through finishAndResult.
        if (page != null && "" == page.homePage && "" == page.shop_id) {
            NormalDialog.showAlert(this, "当前APP已过期,请联系客服重新打包下载") { finishAndResult() }
            return
        }
        // nativeFragment(mShopHome) or a valid token leads to MainActivity, and anything else
        // leads to LoginActivity. An early response delays the same routing by the remainder: at
        // 1200 ms it waits 1800 ms.
        val time = System.currentTimeMillis() - mCurrentTimeMillis;
        if (time >= 3000) {
            if (CxcAppUtil.nativeFragment(mShopHome)) {
                startActivity(MainActivity::class.java)
                finish()
            } else if (page != null && page!!.tokenIsValid) {
                startActivity(MainActivity::class.java)
                finish()
            } else {
                startActivity(LoginActivity::class.java)
                finish()
            }
        } else {
            mH.postDelayed(object : Runnable {
                override fun run() {
                    if (CxcAppUtil.nativeFragment(mShopHome)) {
                        startActivity(MainActivity::class.java)
                        finish()
                    } else if (page != null && page!!.tokenIsValid) {
                        startActivity(MainActivity::class.java)
                        finish()
                    } else {
                        startActivity(LoginActivity::class.java)
                        finish()
                    }

                }
            }, 3000 - time);
        }

    }


    override fun onHttpFinish(queue: HttpQueue) {
    }

    /**
     * Reports the queue as inactive once the activity is finishing.
     */
    override fun isActive(queue: HttpQueue): Boolean {
        return !isFinishing
    }

    override fun onDestroy() {
        // Removes the countdown and any pending delayed navigation, so neither runs after the
        // activity is gone.
        mH.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
