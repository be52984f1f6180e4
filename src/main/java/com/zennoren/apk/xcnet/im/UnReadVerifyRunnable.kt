package com.zennoren.apk.xcnet.im

/**
 * Every registered listener gets the same verify count. Null listener entries are skipped.
 */
class UnReadVerifyRunnable(private val verifyUnReadSize: Int): Runnable {
    override fun run() {
        for (listener in IMHelper.mVerifyListener){
            listener?.onUnReadVerify(verifyUnReadSize)
        }
    }
}
