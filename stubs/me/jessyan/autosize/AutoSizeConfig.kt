// Stand-in for the screen-adaptation library me.jessyan.autosize (not served by any registry):
// keeps its settings and hands the adapt listener to the activities it sees; no rescaling is done.
package me.jessyan.autosize

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AutoSizeConfig private constructor() {
    var isCustomFragment = false
        private set
    var onAdaptListener: onAdaptListener? = null
        private set

    fun setCustomFragment(customFragment: Boolean): AutoSizeConfig {
        isCustomFragment = customFragment
        return this
    }

    fun setOnAdaptListener(listener: onAdaptListener): AutoSizeConfig {
        onAdaptListener = listener
        return this
    }

    /** Calls the adapt listener around each activity's creation, as the library does. */
    fun init(application: Application): AutoSizeConfig {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                onAdaptListener?.onAdaptBefore(activity, activity)
                onAdaptListener?.onAdaptAfter(activity, activity)
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        return this
    }

    companion object {
        private val INSTANCE = AutoSizeConfig()
        @JvmStatic fun getInstance(): AutoSizeConfig = INSTANCE
    }
}
