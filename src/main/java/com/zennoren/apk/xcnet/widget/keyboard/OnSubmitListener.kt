/*
 * Callback for the -4 key, given the target EditText and keyboard view.
 */
package com.zennoren.apk.xcnet.widget.keyboard

import android.widget.EditText

/**
 * 确认回调接口
 */
interface OnSubmitListener {
    fun onSubmitClick(editText: EditText?, view: KeyBoardView?)
}
