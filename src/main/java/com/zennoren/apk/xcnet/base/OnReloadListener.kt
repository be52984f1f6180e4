package com.zennoren.apk.xcnet.base

/**
 * Callback asking for a reload with string key-value parameters.
 */
interface OnReloadListener {

    fun onReload(map: Map<String, String>)
}
