/*
 * Contract the host activity implements so web file-chooser requests can store their result
 * callback and then open a picker.
 */
package com.zennoren.apk.xcnet.widget.web

import android.net.Uri

import com.tencent.smtt.sdk.ValueCallback

interface OnFileCallback {

    fun setCallbacks(callbacks: ValueCallback<Array<Uri>>?)

    fun setCallback(callback: ValueCallback<Uri>?)

    fun openFileChooseProcess(acceptTypes: String?)
}
