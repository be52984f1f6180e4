/*
 * Callback that receives the clicked view and a string of selected class ids.
 */
package com.zennoren.apk.xcnet.popup

import android.view.View

interface OnClassClickListener {
    fun onClassClick(v: View?, clazz: String)
}
