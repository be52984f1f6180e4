package com.zennoren.apk.xcnet.widget.impl

import android.text.InputFilter
import android.text.Spanned

/** Keeps a number input to at most `digits` places after the decimal point. */
class DecimalDigitsInputFilter(private val digits: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val point = result.indexOf('.')
        return if (point >= 0 && result.length - point - 1 > digits) "" else null
    }
}
