/*
 * A RecyclerView that each constructor sets up the same way: not focusable, with nested scrolling
 * turned off, and with a LinearLayoutManager (vertical by default) already attached, so a host
 * layout need not set one.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

class FalseRecyclerView : RecyclerView {


    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle) {
        isFocusable = false
        isNestedScrollingEnabled = false
        layoutManager = LinearLayoutManager(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isFocusable = false
        isNestedScrollingEnabled = false
        layoutManager = LinearLayoutManager(context)
    }

    constructor(context: Context) : super(context) {
        isFocusable = false
        isNestedScrollingEnabled = false
        layoutManager = LinearLayoutManager(context)
    }
}
