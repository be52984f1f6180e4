package com.zendarel.kotlin

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager

import com.zendarel.kotlin.bus.BusActivityLifecycleCallbacks

/**
 * Keeps the open activities in start order and ties event-bus registration to their lifecycle.
 * [onMainApplicationCreate] runs once, in the app's main process only.
 */
open class BaseApplication : Application(), Application.ActivityLifecycleCallbacks {

    val mPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    private val mActivities = ArrayList<Activity>()

    /**
     * The most recently created activity that is still open.
     */
    val topActivity: Activity?
        @JvmName("topActivity") get() = mActivities.lastOrNull()

    fun getTopActivity(): Activity? = topActivity

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(BusActivityLifecycleCallbacks(this))
        val process = processName()
        if (process == null || process == packageName) onMainApplicationCreate(this)
    }

    open fun onMainApplicationCreate(context: Context) {}

    fun activitySize(): Int = mActivities.size

    fun checkActivity(clazz: Class<*>): Boolean = mActivities.any { it.javaClass == clazz }

    /**
     * The most recent open activity that is a [clazz] (a class or an interface it implements).
     */
    fun <T> getActivitySingle(clazz: Class<T>): T? = mActivities.lastOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }

    /**
     * Finishes every open activity except the activity [skip], and opens [keep] anew unless [skip] is one.
     */
    fun finishActivity(keep: Class<*>?, skip: Activity? = null) {
        ArrayList(mActivities).forEach { if (it !== skip) it.finish() }
        if (keep != null && keep != skip?.javaClass) startActivity(Intent(this, keep).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun processName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return manager?.runningAppProcesses?.firstOrNull { it.pid == android.os.Process.myPid() }?.processName
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        if (activity != null) mActivities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity?) {
        mActivities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity?) = Unit

    override fun onActivityResumed(activity: Activity?) = Unit

    override fun onActivityPaused(activity: Activity?) = Unit

    override fun onActivityStopped(activity: Activity?) = Unit

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) = Unit

    companion object {
        var instance: BaseApplication? = null
            @JvmName("instance") get
            private set

        fun getInstance(): BaseApplication? = instance
    }
}
