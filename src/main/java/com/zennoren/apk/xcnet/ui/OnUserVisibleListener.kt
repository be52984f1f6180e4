/*
 * Listener interface notified of user-visibility changes, with a second invokeInResumeOrPause
 * flag.
 */
package com.zennoren.apk.xcnet.ui

interface OnUserVisibleListener {
    fun onVisibleToUserChanged(isVisibleToUser: Boolean, invokeInResumeOrPause: Boolean)
}
