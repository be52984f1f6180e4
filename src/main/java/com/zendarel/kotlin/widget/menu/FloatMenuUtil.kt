/*
 * Builds one floating logo menu for the app from resource ids and keeps it on screen. default()
 * runs only in the main process, turns the icons into FloatItems and builds the menu. With overlay
 * permission, or below Android M, the menu is bound to the application context. Otherwise this
 * object registers for activity lifecycle callbacks and attaches the menu to each resumed activity
 * after a short delay, detaching it on pause, except for classes given to setSkipActivity.
 */
package com.zendarel.kotlin.widget.menu

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings

@SuppressLint("StaticFieldLeak")
object FloatMenuUtil : Application.ActivityLifecycleCallbacks {

    /**
     * Compared by exact class, so subclasses of a listed activity still get the menu.
     */
    private val skipActivitys = ArrayList<Class<*>>()
    internal var mFloatLogoMenu: FloatLogoMenu? = null
    private val mH = Handler()

    fun setSkipActivity(vararg list: Class<*>) {
        skipActivitys.addAll(list.toList())
    }

    fun default(application: Application, logo: Int, menu_bg: Int, titles: Array<String>, menuIcons: IntArray,
                callback: FloatMenuView.OnMenuClickListener? = null) {
        // In any other process the lookup does not equal the package name, so nothing is set up
        // there.
        if (application.packageName != getCurrentProcessName(application)) return
        val itemList = ArrayList<FloatItem>()
        // titles is read by icon position, so it needs at least as many entries as menuIcons, or
        // this throws.
        menuIcons.forEachIndexed { index, resId ->
            val bitmap = BitmapFactory.decodeResource(application.resources, resId)
            itemList.add(FloatItem(titles[index], bitmap))
        }
        val builder = FloatLogoMenu.Builder()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(application)) {
                builder.context(application)
            } else {
                // Without overlay permission the menu is attached to each resumed activity instead
                application.registerActivityLifecycleCallbacks(this)
            }
        } else {
            builder.context(application)
        }
        val bitmap = BitmapFactory.decodeResource(application.resources, logo)
        mFloatLogoMenu = builder.logo(bitmap).drawCicleMenuBg(true).backMenuColor(Color.parseColor("#F8585858"))
                .setBgDrawable(application.resources.getDrawable(menu_bg)).setFloatItems(itemList)
                .defaultLocation(FloatLogoMenu.RIGHT).drawRedPointNum(false).showWithListener(callback)
    }

    private fun getCurrentProcessName(context: Context): String {
        val pid = android.os.Process.myPid()
        var processName = ""
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Keeps the last matching entry; if none matches, the name stays empty, so default() does
        // nothing.
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }

    override fun onActivityPaused(activity: Activity?) {
        // Cancels a pending delayed attach, so a pause within 500 ms of resume does not attach the
        // menu to an activity that is leaving.
        mH.removeCallbacksAndMessages(null)
        mFloatLogoMenu?.detach()
    }

    override fun onActivityResumed(activity: Activity?) {
        val showActivity = skipActivitys.filter { activity?.javaClass == it }
        if (showActivity.isEmpty()) {
            activity?.let {
                mH.postDelayed({ mFloatLogoMenu?.attach(it) }, 500)
            }
        }
    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

}
