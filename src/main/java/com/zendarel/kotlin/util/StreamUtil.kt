package com.zendarel.kotlin.util

import java.io.Closeable

object StreamUtil {

    /**
     * Closes every non-null stream, ignoring errors so each one gets its turn.
     */
    fun close(vararg closeables: Closeable?) {
        closeables.forEach {
            try {
                it?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
