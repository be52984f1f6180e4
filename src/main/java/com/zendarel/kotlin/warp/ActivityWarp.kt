/*
 * Extension helpers for Android activities. They launch activities for a result on the UI thread
 * with at most one extra, and run work on a background thread with the result delivered on the UI
 * thread. They also find, replace and remove support-library fragments, capture the window's decor
 * view as a bitmap, and collect views of one exact class from the view tree. Fragment removal goes
 * through getFragments and removeFragment, or through a recursive walk of child managers. Every
 * fragment transaction is committed with state loss allowed, so it is not refused after the
 * activity's state has been saved.
 */
package com.zendarel.kotlin.warp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.zendarel.kotlin.util.DisplayUtil

import java.util.ArrayList
import java.util.Collections

/**
 * Builds and launches the intent inside runOnUiThread, so callers on any thread may use it. A null
 * bundle just means no extras, and any exception from the launch is printed rather than thrown.
 */
fun Activity.startActivityForResult(clazz: Class<*>, bundle: Bundle? = null, code: Int = 1) {
    runOnUiThread {
        val intent = Intent(this, clazz)
        bundle?.let { intent.putExtras(it) }
        try {
            startActivityForResult(intent, code)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}

/**
 * subCall runs on a new plain thread, and its result, null included, is passed to call on the UI
 * thread. Without call the result is dropped, and if subCall throws, that thread ends and call is
 * never reached.
 */
fun <T> Activity.runThread(subCall: () -> T?, call: ((T?) -> Unit)? = null) {
    Thread {
        val invoke: T? = subCall.invoke()
        if (null != call) {
            runOnUiThread { call.invoke(invoke) }
        }
    }.start()
}

/**
 * The extra is put only when both key and value are non-null, so with a key but no value the
 * default 0 is stored. The Long, String and Parcelable overloads below follow the same pattern.
 */
fun Activity.startActivityForResult(clazz: Class<*>, key: String? = null, value: Int? = 0, code: Int = 1) {
    runOnUiThread {
        val intent = Intent(this, clazz)
        if (null != key && null != value) intent.putExtra(key, value)
        try {
            startActivityForResult(intent, code)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}

fun Activity.startActivityForResult(clazz: Class<*>, key: String? = null, value: Long? = 0L, code: Int = 1) {
    runOnUiThread {
        val intent = Intent(this, clazz)
        if (null != key && null != value) intent.putExtra(key, value)
        try {
            startActivityForResult(intent, code)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}

fun Activity.startActivityForResult(clazz: Class<*>, key: String? = null, value: String? = null, code: Int = 1) {
    runOnUiThread {
        val intent = Intent(this, clazz)
        if (null != key && null != value) intent.putExtra(key, value)
        try {
            startActivityForResult(intent, code)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}

fun Activity.startActivityForResult(clazz: Class<*>, key: String? = null, value: Parcelable? = null, code: Int = 1) {
    runOnUiThread {
        val intent = Intent(this, clazz)
        if (null != key && null != value) intent.putExtra(key, value)
        try {
            startActivityForResult(intent, code)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}

/**
 * A null intent is ignored, and the request code is fixed at 1, the same as the other overloads'
 * default.
 */
fun Activity.startActivityForResult(intent: Intent?) {
    if (null != intent) startActivityForResult(intent, 1)
}

/**
 * Returns the first non-null fragment whose userVisibleHint equals visible; for example, visible =
 * false picks the first hidden one. The cast to T is unchecked, so the caller must ask for the
 * fragment's real type.
 */
fun <T> FragmentActivity.getVisibleFragment(visible: Boolean = true): T? {
    val fm: FragmentManager? = supportFragmentManager
    if (null == fm) {
        return null
    }
    val fragments: List<Fragment>? = fm.fragments
    if (null == fragments) {
        return null
    }
    for (f in fragments) {
        if (null == f) continue
        if (visible && f.userVisibleHint) {
            return f as T
        }
        if (!visible && !f.userVisibleHint)
            return f as T
    }
    return null
}

/**
 * Iterates the copied list from getFragments, so the removals it schedules do not disturb the
 * loop.
 */
fun FragmentActivity.removeFragments() {
    val fragments = getFragments()
    if (fragments.isEmpty()) {
        return
    }
    for (fragment in fragments) {
        removeFragment(fragment)
    }
}

/**
 * Walks depth-first: each fragment's child manager is cleared before the fragment itself is
 * removed. Iterating a copy keeps the loop independent of the manager's own list.
 */
fun FragmentActivity.removeAllFragments(fragmentManager: FragmentManager = supportFragmentManager) {
    val fragments: List<Fragment> = fragmentManager.fragments
    if (fragments.isEmpty()) {
        return
    }
    for (fragment in ArrayList(fragments)) {
        if (null == fragment) continue
        val childFragmentManager = fragment.childFragmentManager
        removeAllFragments(childFragmentManager)
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}

fun FragmentActivity.removeFragment(f: Fragment) {
    supportFragmentManager.beginTransaction().remove(f).commitAllowingStateLoss()
}

/**
 * Drops null entries and returns an empty list when there are none, so callers can iterate without
 * null checks.
 */
fun FragmentActivity.getFragments(): List<Fragment> {
    val fragments: List<Fragment> = supportFragmentManager.fragments
    if (null == fragments || fragments.isEmpty()) {
        return Collections.emptyList<Fragment>()
    }
    val result: ArrayList<Fragment> = arrayListOf()
    for (fragment in fragments) {
        if (null == fragment) continue
        result.add(fragment)
    }
    return result
}

/**
 * Does nothing once the activity is finishing. A null or empty name, the default, replaces the
 * fragment without adding a back-stack entry, so Back will not bring the previous fragment back.
 */
fun FragmentActivity.changeFragment(id: Int, f: Fragment, name: String? = "") {
    if (isFinishing) {
        return
    }
    val fm: FragmentManager? = supportFragmentManager
    if (fm != null) {
        val ft: FragmentTransaction = fm.beginTransaction()
        ft.replace(id, f)
        if (!TextUtils.isEmpty(name)) ft.addToBackStack(name)
        ft.setTransition(FragmentTransaction.TRANSIT_NONE)
        ft.commitAllowingStateLoss()
    }
}

/**
 * Captures the decor view, which covers the whole window, at the screen's width and height. Any
 * exception is printed and null is returned.
 */
fun Activity.screenshotWithStatusBar(): Bitmap? {
    try {
        val view: View = window.decorView
        val width = DisplayUtil.getScreenWidth(this)
        val height = DisplayUtil.getScreenHeight(this)
        return screenshot(view, width, height)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun <T> Activity.findViewByTagClass(clazz: Class<*>): List<T>? {
    return findViewByTagClass<T>(window.decorView as ViewGroup, clazz)
}

/**
 * Matches by exact runtime class, so subclasses of clazz are not collected, and a matching
 * ViewGroup is not searched further. Results come in depth-first child order.
 */
fun <T> Activity.findViewByTagClass(view: ViewGroup, clazz: Class<*>): List<T>? {
    val list = arrayListOf<T>()
    for (index in 0 until view.childCount) {
        val childAt = view.getChildAt(index)
        if (childAt.javaClass == clazz) {
            list.add(childAt as T)
        } else if (childAt is ViewGroup) {
            val takeList = findViewByTagClass<T>(childAt, clazz)
            takeList?.forEach {
                list.add(it)
            }
        }
    }
    return list
}
