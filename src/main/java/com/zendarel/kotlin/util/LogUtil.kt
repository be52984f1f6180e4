package com.zendarel.kotlin.util

import android.util.Log

object LogUtil {

    /**
     * A Class tag is logged by its simple name; any other tag by its string form.
     */
    fun e(tag: Any?, msg: String?) {
        Log.e((tag as? Class<*>)?.simpleName ?: tag.toString(), msg ?: "null")
    }
}
