package com.zennoren.apk.xcnet.im

/**
 * Every registered listener gets the same unread count. Null listener entries are skipped.
 */
class UnReadEventRunnable(private val count: Int): Runnable {
    override fun run() {
        for (listener in IMHelper.mUnReadListener) {
            listener?.onUnReadEvent(count)
        }
    }
}
