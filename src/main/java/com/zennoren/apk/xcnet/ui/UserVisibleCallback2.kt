/*
 * Extends UserVisibleCallback with a visibility-change notification carrying an
 * invokeInResumeOrPause flag.
 */
package com.zennoren.apk.xcnet.ui

interface UserVisibleCallback2 : UserVisibleCallback {
    fun onVisibleToUserChanged(isVisibleToUser: Boolean, invokeInResumeOrPause: Boolean)
}
