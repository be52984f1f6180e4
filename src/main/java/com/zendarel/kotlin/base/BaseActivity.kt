package com.zendarel.kotlin.base

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zendarel.kotlin.BaseApplication
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.util.StatusBarUtil
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.showToast

/**
 * The base of every screen. onCreate runs beforeCreate (before the framework's onCreate) and
 * setTheme(), builds the content from getLayout() through getLayoutView(), then calls
 * initActivity and setListener, and posts afterRun. The session values
 * (token, account, centre and customer type, main shop) are read from the preferences on every
 * access, where login and the HTTP interceptor write them; the web id and home page kind are the
 * app's own settings (string resources).
 */
abstract class BaseActivity : AppCompatActivity() {

    val mGlide: RequestManager by lazy { Glide.with(this) }
    val mHttpUtil: OkHttpUtil by lazy { OkHttpUtil.with(this) }
    val mPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    val mApplication: BaseApplication? by lazy { application as? BaseApplication }
    val mWebId: String by lazy { getString(R.string.kotlin_web_id) }
    val mShopHome: String by lazy { getString(R.string.kotlin_shop_home) }
    val mToken: String
        get() = mPreferences.getString("token", null) ?: ""
    val mMainShopId: String
        get() = mPreferences.getString("shopId", null) ?: ""
    val mCustType: String
        get() = mPreferences.getString("user_type", null) ?: ""
    val mCenter: String
        get() = mPreferences.getString("center_type", null) ?: "user"
    val mAccount: String
        get() = mPreferences.getString("user_name", null) ?: ""
    var mRootView: View? = null
    private val mHandler = Handler(Looper.getMainLooper())
    private var mBackTime = 0L
    private var mSwipeX = -1f
    private var mSwipeY = 0f

    fun getMGlide(): RequestManager = mGlide

    fun getMHttpUtil(): OkHttpUtil = mHttpUtil

    fun getMToken(): String = mToken

    fun getMWebId(): String = mWebId

    fun getMCenter(): String = mCenter

    override fun onCreate(savedInstanceState: Bundle?) {
        beforeCreate(intent, savedInstanceState)
        super.onCreate(savedInstanceState)
        setTheme()
        val inflater = layoutInflater
        mRootView = getLayoutView(inflater, getLayout())
        mRootView?.let { setContentView(it) }
        initActivity(intent, savedInstanceState, inflater)
        setListener()
        mHandler.post { if (!isFinishing) afterRun(intent, savedInstanceState) }
    }

    open fun beforeCreate(intent: Intent?, savedState: Bundle?) {}

    abstract fun getLayout(): Int

    /**
     * A layout id of 0 or less gives no content view.
     */
    open fun getLayoutView(inflater: LayoutInflater, res: Int): View? {
        return if (res > 0) inflater.inflate(res, null, false) else null
    }

    /**
     * By default the page draws under a transparent status bar.
     */
    open fun setTheme() {
        StatusBarUtil.setTransparent(this)
    }

    open fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {}

    open fun setListener() {}

    open fun afterRun(intent: Intent?, savedState: Bundle?) {}

    /**
     * Whether a swipe from the left edge closes the page.
     */
    open fun isSwipeEnable(): Boolean = true

    /**
     * Whether back must be pressed twice within two seconds to leave.
     */
    open fun isDoubleBack(): Boolean = false

    /**
     * Whether leaving by back only moves the task to the background instead of finishing.
     */
    open fun isMoveToBack(): Boolean = false

    /**
     * A map holding the login token and then [pairs]; null values become "".
     */
    fun tokenMap(vararg pairs: Pair<String, Any?>): MutableMap<String, String> {
        return of(mapOf("token" to mToken), *pairs)
    }

    fun activitySize(): Int = mApplication?.activitySize() ?: 1

    fun post(delay: Long, call: () -> Unit) {
        mHandler.postDelayed({ if (!isFinishing) call() }, delay)
    }

    fun finishAndResult(resultCode: Int = RESULT_OK) {
        setResult(resultCode)
        finish()
    }

    fun finishAndResult(data: Intent?) {
        setResult(RESULT_OK, data)
        finish()
    }

    fun finishAndResult(key: String, value: Parcelable?) {
        finishAndResult(Intent().putExtra(key, value))
    }

    /**
     * True when logged in; otherwise opens the login screen and returns false.
     */
    fun checkLogin(): Boolean {
        if (mToken.isNotEmpty()) return true
        showToast("请先登录")
        startActivityForResult(Intent().setClassName(this, getString(R.string.kotlin_login_activity)), LOGIN_CODE)
        return false
    }

    override fun onBackPressed() {
        val consumed = supportFragmentManager.fragments.any { it is BaseFragment && it.isVisible && it.userVisibleHint && it.onBackPressed() }
        if (consumed) return
        if (isDoubleBack() && System.currentTimeMillis() - mBackTime > 2000) {
            mBackTime = System.currentTimeMillis()
            showToast("再按一次退出")
            return
        }
        if (isMoveToBack()) moveTaskToBack(true) else super.onBackPressed()
    }

    /**
     * A mostly horizontal swipe that starts within 24dp of the left edge and travels a third of
     * the screen closes the page when [isSwipeEnable].
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && isSwipeEnable()) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mSwipeX = if (ev.x < DisplayUtil.dp2px(this, 24f)) ev.x else -1f
                    mSwipeY = ev.y
                }
                MotionEvent.ACTION_UP -> {
                    val dx = ev.x - mSwipeX
                    if (mSwipeX >= 0 && dx > DisplayUtil.getScreenWidth(this) / 3 && dx > 2 * Math.abs(ev.y - mSwipeY)) {
                        mSwipeX = -1f
                        onBackPressed()
                        return true
                    }
                    mSwipeX = -1f
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val LOGIN_CODE = 100
    }
}
