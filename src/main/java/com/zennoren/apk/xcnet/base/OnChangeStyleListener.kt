/*
 * Callback interface that hands an integer style value to a listener.
 */
package com.zennoren.apk.xcnet.base

interface OnChangeStyleListener {

    fun onChangeStyle(style: Int)
}
