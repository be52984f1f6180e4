/*
 * Inflates the subclass layout either directly or on a background thread into an empty
 * FrameLayout, then posts itself to the view as a Runnable so that setup runs later on the main
 * thread. run() calls onViewCreatedPost once the layout exists. It then calls initFragment,
 * setListener and afterRun in that order, but only after the fragment becomes visible, or straight
 * away when isLazy() is false. isPrepared and isAsyncFinish guard these steps, and onDestroyView
 * resets them. Shared objects such as Glide, OkHttpUtil and preferences come from a hosting
 * BaseActivity when there is one, and are otherwise built from the activity.
 */
package com.zendarel.kotlin.base

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.ui.FragmentUserVisibleController
import com.zennoren.apk.xcnet.ui.UserVisibleCallback
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.util.AsyncInflaterUtil
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.of

import kotlin.Pair

abstract class BaseFragment : Fragment(), Runnable, AsyncInflaterUtil.OnAsyncInflaterListener<View>, UserVisibleCallback {

    /**
     * Lazy, so the value is fixed at first read. activity!! throws if that first read happens
     * while the fragment is detached.
     */
    val mGlide: RequestManager by lazy { mBaseActivity?.mGlide ?: Glide.with(activity!!.application) }
    val mHttpUtil: OkHttpUtil by lazy { mBaseActivity?.mHttpUtil ?: OkHttpUtil.with(activity) }
    val mPreferences: SharedPreferences by lazy { mBaseActivity?.mPreferences ?: PreferenceManager.getDefaultSharedPreferences(activity) }
    /**
     * Read once from the host and cached, unlike mToken and the values below, which re-read the
     * host on every access.
     */
    val mWebId: String by lazy { mBaseActivity?.mWebId ?: "" }
    val mShopHome: String by lazy { mBaseActivity?.mShopHome ?: "" }
    val mMainShopId: String by lazy { mBaseActivity?.mMainShopId ?: "" }
    val mBaseActivity: BaseActivity? by lazy { activity as? BaseActivity }
    /**
     * Because of this getter, a token changed in the activity after first use is still seen here.
     */
    val mToken: String
        get() = mBaseActivity?.mToken ?: ""
    val mCustType: String
        get() = mBaseActivity?.mCustType ?: ""
    val mCenter: String
        get() = mBaseActivity?.mCenter ?: "user"
    val mAccount: String
        get() = mBaseActivity?.mAccount ?: ""

    /**
     * Renames the JVM method to glide() so it does not clash with getMGlide, the getter generated
     * for mGlide.
     */
    @JvmName("glide")
    fun getMGlide(): RequestManager = mGlide

    @JvmName("token")
    fun getMToken(): String = mToken

    /**
     * Needed because isPrepared() is already the JVM getter name of the isPrepared property.
     */
    @JvmName("isPreparedNow")
    fun isPrepared(): Boolean = isPrepared

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")
    private var mSaveState: Bundle? = null
    /**
     * This fragment serves as both the fragment and the callback, and the lifecycle and visibility
     * overrides below forward their events to the controller.
     */
    private val mUserVisibleController = FragmentUserVisibleController(this, this)
    private var isAsyncFinish: Boolean = false
    private var isCreatePost: Boolean = false
    /**
     * Reused as the start time for each timing log in onViewCreated and run.
     */
    private var mTimeMillis: Long = 0
    var isPrepared: Boolean = false

    /**
     * Seeds the map with the current token under "token" before passing it and the pairs to of(),
     * which builds the result.
     */
    fun tokenMap(vararg pairs: Pair<String, Any?>): MutableMap<String, String> {
        val hashMap = HashMap<String, String>()
        hashMap["token"] = mToken
        return of(hashMap, *pairs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mSaveState = savedInstanceState
        // Runs before super.onCreate, so subclasses can act on the saved state and arguments
        // first.
        beforeCreate(savedInstanceState, arguments)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mTimeMillis = System.currentTimeMillis()
        val context = container?.context
        // Async inflation needs the parent's context. With a null container it falls back to
        // inflating synchronously. On the async path the empty FrameLayout is returned now, and
        // onMainThread adds the real layout to it later.
        return if (isAsyncInflater() && context != null) {
            val layout = FrameLayout(context)
            AsyncInflaterUtil.inflater(activity, layout, inflater, this)
            return layout
        } else {
            getLayoutView(inflater, getLayout())
        }
    }

    override fun onBackgroundThread(arguments: Any?, group: ViewGroup?): View? {
        // The arguments value is cast to LayoutInflater, so any other type throws
        // ClassCastException.
        return getLayoutView(arguments as LayoutInflater, getLayout())
    }

    override fun onMainThread(v: View?, arguments: Any?, group: ViewGroup?) {
        // Set before the post so that run() treats the layout as ready.
        isAsyncFinish = true
        // A failed background inflate arrives as null and is inflated here instead.
        val view = v ?: getLayoutView(arguments as LayoutInflater, getLayout())
        group?.addView(view)
        // When getLayout() is 0 or less the view is null, so nothing is added or posted and setup
        // does not run for this view.
        view?.post(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.e("BaseFragment", "${this.javaClass.simpleName} onViewCreated 异步加载 : ${isAsyncInflater()} , 耗时${System.currentTimeMillis() - mTimeMillis}")
        // In async mode the post happens in onMainThread instead, because this view is still only
        // the empty placeholder.
        if (!isAsyncInflater()) {
            view.post(this)
        }
    }

    open fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        // Inflated without a parent, so the XML root's layout params are ignored.
        return if (layout > 0) inflater.inflate(layout, null, false) else null
    }

    abstract fun getLayout(): Int

    open fun beforeCreate(savedInstanceState: Bundle?, args: Bundle?) {

    }

    /**
     * 在initFragment前执行一次，只执行一次
     * @param arguments args
     */
    open fun onViewCreatedPost(arguments: Bundle?) {

    }

    // Runs the one-time setup once the layout is ready and, for lazy fragments, once visible to the user.
    override fun run() {
        // Runs before the visibility check, so even a lazy fragment that is never shown gets
        // onViewCreatedPost once the layout is ready; with async inflation, not before it is.
        if (!isCreatePost && (!isAsyncInflater() || isAsyncFinish)) {
            onViewCreatedPost(arguments)
            isCreatePost = true
        }
        // For example, a lazy fragment on a hidden page skips this block; setUserVisibleHint(true)
        // later posts run again, and it passes then.
        if ((isLazy() && userVisibleHint || !isLazy()) && !isPrepared) {
            // If async inflation is still pending, only a log line is written, and onMainThread
            // posts run again when inflation finishes.
            if (!isAsyncInflater() || isAsyncFinish) {
                mTimeMillis = System.currentTimeMillis()
                initFragment(mSaveState, arguments)
                LogUtil.e("BaseFragment", "${this.javaClass.simpleName} initFragment 耗时 : ${(System.currentTimeMillis() - mTimeMillis)}")
                mTimeMillis = System.currentTimeMillis()
                setListener()
                LogUtil.e("BaseFragment", "${this.javaClass.simpleName} setListener 耗时 : ${(System.currentTimeMillis() - mTimeMillis)}")
                afterRun(mSaveState, arguments)
                isPrepared = true
            } else {
                LogUtil.e("BaseFragment", "${this.javaClass.simpleName} run 异步加载未完成 : $isAsyncFinish")
            }
        }
    }

    fun getInt(key: String, def: Int = 0): Int {
        // Returns def when there are no arguments or the key is missing.
        return arguments?.getInt(key, def) ?: def
    }

    fun getString(key: String, def: String = ""): String {
        return arguments?.getString(key, def) ?: def
    }

    open fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {

    }

    open fun setListener() {

    }

    open fun afterRun(savedInstanceState: Bundle?, args: Bundle?) {

    }

    open fun onBackPressed(): Boolean {
        return false
    }

    open fun isLazy(): Boolean = true

    open fun isAsyncInflater(): Boolean = true

    open fun getEmptyView(): View? {
        return DefaultView(activity)
    }

    fun getGlide(): RequestManager {
        // Unlike mGlide, this does a fresh lookup on every call and is scoped to the activity
        // rather than the application.
        return Glide.with(activity!!)
    }

    override fun callSuperSetUserVisibleHint(isVisibleToUser: Boolean) {
        // Lets the controller set the base Fragment hint without going through this class's
        // override and its call back into the controller.
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mUserVisibleController.activityCreated()
    }

    override fun onResume() {
        super.onResume()
        mUserVisibleController.resume()
    }

    override fun onPause() {
        super.onPause()
        mUserVisibleController.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so that a recreated view runs initFragment again. isCreatePost is not reset, so
        // onViewCreatedPost runs only once per instance.
        isPrepared = false
        isAsyncFinish = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mUserVisibleController.setUserVisibleHint(isVisibleToUser)
        // Posts only when a view exists and setup has not run yet. Before the view exists, the
        // post from onViewCreated or onMainThread covers this case.
        if (isAdded && view != null && !isPrepared) {
            view?.post(this)
        }
    }

    override fun isWaitingShowToUser(): Boolean {
        return mUserVisibleController.isWaitingShowToUser
    }

    override fun setWaitingShowToUser(waitingShowToUser: Boolean) {
        mUserVisibleController.isWaitingShowToUser = waitingShowToUser
    }

    override fun isVisibleToUser(): Boolean {
        return mUserVisibleController.isVisibleToUser
    }
}
