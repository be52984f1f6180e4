/*
 * Wraps the platform listener so that a flag can mute it. setCheckUnChange raises the flag only
 * around its own isChecked assignment, so changes from taps or from isChecked still reach the
 * listener.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.support.v7.widget.SwitchCompat
import android.util.AttributeSet
import com.zennoren.apk.xcnet.R

/** An on/off switch whose listener hears every change except those made by setCheckUnChange. */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.switchStyle) :
    SwitchCompat(context, attrs, defStyleAttr) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: SwitchButton, isChecked: Boolean)
    }

    private var mSilent = false

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        // Replaces any earlier listener; passing null leaves a wrapper that calls nothing.
        setOnCheckedChangeListener { _, checked -> if (!mSilent) listener?.onCheckedChanged(this, checked) }
    }

    fun setCheckUnChange(checked: Boolean) {
        mSilent = true
        isChecked = checked
        mSilent = false
    }
}
