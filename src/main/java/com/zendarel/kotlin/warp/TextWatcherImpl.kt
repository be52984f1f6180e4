package com.zendarel.kotlin.warp

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * A TextWatcher with empty defaults; [onTextChanged] with the view and text is the short form
 * most watchers need.
 */
open class TextWatcherImpl(private val view: EditText? = null) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged(view, s?.toString() ?: "")
    }

    open fun onTextChanged(view: EditText?, s: String) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
