/*
 * Keeps one PromptDialog per Activity and routes the show and dismiss calls to it, falling back to
 * the most recently resumed activity when none is passed. That fallback is tracked through the
 * lifecycle callbacks, so registerActivityLifecycleCallbacks must run first. Every call goes
 * through runOnUiThread, which either runs it directly or posts it to the main-looper handler.
 * When an activity is destroyed, its dialog is removed and dismissed.
 */
package com.zendarel.kotlin.prompt

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

@SuppressLint("StaticFieldLeak")
object PromptUtil : Application.ActivityLifecycleCallbacks {

    /**
     * 60 * 1000 gives 60000 milliseconds.
     */
    var dialogTimeout: Long = 60 * 1000
    /**
     * Entries leave this map only when their activity is destroyed or when the callbacks are
     * unregistered.
     */
    private val map = HashMap<Activity, PromptDialog>()
    private var mApplication: Application? = null
    private var mResumedActivity: Activity? = null
    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    /**
     * The callback is scheduled only when an activity is passed. With a null activity the dialog
     * may still appear for the resumed activity, but the callback never runs.
     */
    fun show(activity: Activity?, success: Boolean, msg: String, callback: (() -> Unit)? = null) {
        if (success) {
            showSuccess(activity, msg)
        } else {
            showError(activity, msg)
        }
        if (callback != null && activity != null) {
            // The callback fires 1500 ms later on the main looper, whether or not the dialog is
            // still showing.
            mHandler?.postDelayed({ callback() }, 1500)
        }
    }

    fun registerActivityLifecycleCallbacks(application: Application) {
        mApplication = application
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        mApplication?.registerActivityLifecycleCallbacks(this)
    }

    fun unregisterActivityLifecycleCallbacks() {
        mApplication?.unregisterActivityLifecycleCallbacks(this)
        map.clear()
        // Clearing the handler makes later delayed callbacks and off-main-thread calls do nothing
        // until the callbacks are registered again.
        mHandler = null
        mResumedActivity = null
        mApplication = null
    }

    fun showError(activity: Activity? = null, msg: String? = "", withAnim: Boolean = false) = runOnUiThread { getPromptDialog(activity)?.showError(msg, withAnim) }

    fun showInfo(activity: Activity? = null, msg: String? = "", withAnim: Boolean = false) = runOnUiThread { getPromptDialog(activity)?.showInfo(msg, withAnim) }

    fun showWarn(activity: Activity? = null, msg: String? = "", withAnim: Boolean = false) = runOnUiThread { getPromptDialog(activity)?.showWarn(msg, withAnim) }

    fun showSuccess(activity: Activity? = null, msg: String? = "", withAnim: Boolean = false) = runOnUiThread { getPromptDialog(activity)?.showSuccess(msg, withAnim) }

    fun showLoading(activity: Activity? = null, msg: String? = "", withAnim: Boolean = false) = runOnUiThread { getPromptDialog(activity)?.showLoading(msg, withAnim) }

    fun dismiss(activity: Activity? = null) = runOnUiThread { getPromptDialog(activity)?.dismissImmediately() }

    /**
     * An explicit activity wins over the tracked resumed one. The dialog is created on first use
     * and then reused for that activity; the result is null when neither activity is available.
     */
    internal fun getPromptDialog(activity: Activity?): PromptDialog? {
        val mActivity = activity ?: mResumedActivity
        if (mActivity != null) {
            var promptDialog = map[mActivity]
            if (promptDialog == null) {
                promptDialog = PromptDialog(null, mActivity)
                map[mActivity] = promptDialog
            }
            return promptDialog
        }
        return null
    }

    private fun runOnUiThread(call: () -> Unit) {
        val thread = Thread.currentThread()
        // The current thread counts as the UI thread purely by its name being "main".
        if (thread.name == "main") {
            call()
        } else {
            mHandler?.post { call() }
        }
    }

    private fun removeDialog(activity: Activity?) {
        if (activity != null) {
            val promptDialog = map.remove(activity)
            if (promptDialog != null) {
                // Only a dialog that is still showing needs dismissing before it is dropped.
                if (promptDialog.isShowing) {
                    promptDialog.dismissImmediately()
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity?) = Unit

    override fun onActivityStarted(activity: Activity?) = Unit

    override fun onActivityDestroyed(activity: Activity?) {
        removeDialog(activity)
        // The tracked activity is cleared only if it is the one being destroyed, so destroying a
        // background activity keeps the current one.
        if (mResumedActivity == activity) {
            mResumedActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity?) = Unit

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) = Unit

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity?) {
        mResumedActivity = activity
    }

}
