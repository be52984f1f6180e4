package com.zennoren.apk.xcnet.im

/**
 * Does nothing when run. Use it wherever a Runnable is required but no work is.
 */
object DelayedRunnable: Runnable{
    override fun run() {}
}
