/*
 * Passes every activity lifecycle event to an optional delegate and ties JEventBus registration to
 * activity lifetime. Activities implementing IEventListener are registered on create and
 * unregistered on destroy. For a FragmentActivity, it also adds the shared fragment callbacks to
 * its support fragment manager on create and removes them on destroy. Each method calls the
 * delegate before doing any bus work.
 */
package com.zendarel.kotlin.bus

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

class BusActivityLifecycleCallbacks(private val callback: Application.ActivityLifecycleCallbacks? = null, private val lifecycleCallback: FragmentManager.FragmentLifecycleCallbacks? = null) : Application.ActivityLifecycleCallbacks {
    /**
     * A single instance serves every activity, and the same object is passed to register and
     * unregister so the removal matches the earlier registration.
     */
    private val mFragmentLifecycleCallbacks = BusFragmentLifecycleCallbacks(lifecycleCallback)

    override fun onActivityPaused(activity: Activity?) {
        callback?.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity?) {
        callback?.onActivityResumed(activity)
    }

    override fun onActivityStarted(activity: Activity?) {
        callback?.onActivityStarted(activity)
    }

    override fun onActivityDestroyed(activity: Activity?) {
        callback?.onActivityDestroyed(activity)
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks)
        }
        if (activity is IEventListener) {
            JEventBus.unregister(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        callback?.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStopped(activity: Activity?) {
        callback?.onActivityStopped(activity)
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        callback?.onActivityCreated(activity, savedInstanceState)
        if (activity is FragmentActivity) {
            // The true flag makes the callbacks recursive, so fragments in child fragment managers
            // also reach the bus hooks.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, true);
        }
        if (activity is IEventListener) {
            JEventBus.register(activity)
        }
    }

}
