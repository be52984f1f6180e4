/*
 * Runs caller-supplied work on a pooled background thread and hands its result to the main thread.
 * Each task binds the main looper to its worker, calls onBackgroundThread, posts onMainThread
 * through the main-thread handler, then logs the elapsed time.
 */
package com.zendarel.kotlin.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AsyncInflaterUtil {

    /**
     * New threads start only when none is idle, so concurrent calls run in parallel, and reused
     * threads keep the looper binding set below.
     */
    private val mExecutor: ExecutorService = Executors.newCachedThreadPool()
    private val mH = Handler(Looper.getMainLooper())
    val mMap = HashMap<Context, ArrayList<View>>()

    interface OnAsyncInflaterListener<T> {
        fun onBackgroundThread(arguments: Any?, group: ViewGroup?): T?
        fun onMainThread(v: T?, arguments: Any?, group: ViewGroup?)
    }

    fun <T> inflater(context: Context?, group: ViewGroup?, arguments: Any?, call: OnAsyncInflaterListener<T>?) {
        mExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    val start = System.currentTimeMillis()
                    // Bind the main looper to this worker thread so views that need a looper can be inflated here
                    val field = Looper::class.java.getDeclaredField("sThreadLocal")
                    field.isAccessible = true
                    val value = field.get(Looper.getMainLooper())
                    (value as? ThreadLocal<Any>)?.set(Looper.getMainLooper())
                    // A null listener skips the work, so t is null.
                    val t = call?.onBackgroundThread(arguments, group)
                    mH.post(object : Runnable {
                        override fun run() {
                            call?.onMainThread(t, arguments, group)
                        }
                    })
                    // Measured before the posted callback runs, so only the background time is
                    // logged.
                    LogUtil.e("AsyncInflaterUtil", "$context inflater 耗时 ${System.currentTimeMillis() - start}")
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failure in reflection or onBackgroundThread still reaches the caller on
                    // the main thread, with null as the value.
                    mH.post(object : Runnable {
                        override fun run() {
                            call?.onMainThread(null, arguments, group)
                        }
                    })
                }
            }
        })
    }

}
