/*
 * Opens or closes the soft keyboard for a view through the input method service, doing nothing for
 * a null view.
 */
package com.zendarel.kotlin.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object DeviceUtil {

    fun openKeyboard(view: View?) {
        view ?: return
        // showSoftInput acts on a focused view, so focus is requested first.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun closeKeyboard(view: View?) {
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
