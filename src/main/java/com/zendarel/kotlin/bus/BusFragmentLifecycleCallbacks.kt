/*
 * Relays each fragment lifecycle callback to an optional delegate. Fragments implementing
 * IEventListener are registered with JEventBus when attached and unregistered when detached.
 * BusActivityLifecycleCallbacks installs it recursively on each FragmentActivity, so nested
 * fragments pass through the same hooks. A fragment therefore stays on the bus exactly while it is
 * attached. Only the attach and detach callbacks add behaviour; every other callback is a plain
 * pass-through.
 */
package com.zendarel.kotlin.bus

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View

/**
 * When no delegate is given, the only effect of this class is bus registration and unregistration.
 */
class BusFragmentLifecycleCallbacks(private val callback: FragmentManager.FragmentLifecycleCallbacks? = null) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        callback?.onFragmentViewCreated(fm, f, v, savedInstanceState)
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        callback?.onFragmentStopped(fm, f)
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        callback?.onFragmentCreated(fm, f, savedInstanceState)
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        callback?.onFragmentResumed(fm, f)
    }

    /**
     * Registration happens after the delegate runs, so the fragment is not yet on the bus during
     * the delegate's onFragmentAttached.
     */
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        callback?.onFragmentAttached(fm, f, context)
        if (f is IEventListener) {
            JEventBus.register(f)
        }
    }

    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        callback?.onFragmentPreAttached(fm, f, context)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        callback?.onFragmentDestroyed(fm, f)
    }

    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        callback?.onFragmentSaveInstanceState(fm, f, outState)
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        callback?.onFragmentStarted(fm, f)
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        callback?.onFragmentViewDestroyed(fm, f)
    }

    override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        callback?.onFragmentPreCreated(fm, f, savedInstanceState)
    }

    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        callback?.onFragmentActivityCreated(fm, f, savedInstanceState)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        callback?.onFragmentPaused(fm, f)
    }

    /**
     * This is the counterpart of the registration in onFragmentAttached; if either hook moves to
     * another callback, move both so that each registration still gets its unregistration.
     */
    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        callback?.onFragmentDetached(fm, f)
        if (f is IEventListener) {
            JEventBus.unregister(f)
        }
    }

}
