/*
 * Callback that receives the minimum and maximum price text the user entered.
 */
package com.zennoren.apk.xcnet.popup

interface OnPriceClickListener {
    fun onPriceClick(min: String, max: String)
}
