/*
 * On each text change, enables a view only when isNotEmpty holds for every watched TextView, and
 * disables it otherwise.
 */
package com.zendarel.kotlin.warp

import android.view.View
import android.widget.TextView

/**
 * Enables [view] only while every watched text is non-empty.
 */
open class EnabledTextWatcher(private val view: View, vararg texts: TextView) : TextWatcherImpl() {

    private var texts: List<TextView>? = texts.filter { true }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var enabled = true
        // With no texts given, enabled stays true.
        texts?.forEach { if (!it.isNotEmpty()) enabled = false }
        view.isEnabled = enabled
    }
}
