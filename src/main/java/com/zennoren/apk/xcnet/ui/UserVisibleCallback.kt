/*
 * Contract for reading user visibility, a waiting-to-show flag, and passing visibility hints to
 * the superclass.
 */
package com.zennoren.apk.xcnet.ui

interface UserVisibleCallback {
    fun isVisibleToUser() : Boolean

    fun callSuperSetUserVisibleHint(isVisibleToUser : Boolean)

    fun setWaitingShowToUser(isWaitingShowToUser: Boolean)

    fun isWaitingShowToUser(): Boolean
}
