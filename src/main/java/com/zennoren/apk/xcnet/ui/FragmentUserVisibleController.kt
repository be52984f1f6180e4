package com.zennoren.apk.xcnet.ui

import android.support.v4.app.Fragment

/**
 * Works out whether a fragment is really seen: visible hint set, resumed, and every parent fragment
 * visible too. A fragment shown inside a hidden parent waits (isWaitingShowToUser) and is shown
 * when its parent is; a fragment implementing UserVisibleCallback2 hears each change.
 */
class FragmentUserVisibleController(private val fragment: Fragment, private val callback: UserVisibleCallback) {

    var isWaitingShowToUser = false

    val isVisibleToUser: Boolean
        get() = fragment.isResumed && fragment.userVisibleHint

    fun activityCreated() {
        if (fragment.userVisibleHint && isParentHidden()) waitShowToUser()
    }

    fun resume() {
        if (fragment.userVisibleHint) notifyChanged(true, true)
    }

    fun pause() {
        if (fragment.userVisibleHint) notifyChanged(false, true)
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser && isParentHidden()) {
            waitShowToUser()
            return
        }
        if (fragment.isResumed) notifyChanged(isVisibleToUser, false)
        if (!fragment.isAdded) return
        fragment.childFragmentManager.fragments.forEach { child ->
            if (child !is UserVisibleCallback) return@forEach
            if (isVisibleToUser && child.isWaitingShowToUser()) {
                child.setWaitingShowToUser(false)
                child.userVisibleHint = true
            } else if (!isVisibleToUser && child.userVisibleHint) {
                child.userVisibleHint = false
                child.setWaitingShowToUser(true)
            }
        }
    }

    private fun isParentHidden(): Boolean {
        val parent = fragment.parentFragment
        return parent != null && !parent.userVisibleHint
    }

    private fun waitShowToUser() {
        isWaitingShowToUser = true
        callback.callSuperSetUserVisibleHint(false)
    }

    private fun notifyChanged(visible: Boolean, invokeInResumeOrPause: Boolean) {
        (callback as? UserVisibleCallback2)?.onVisibleToUserChanged(visible, invokeInResumeOrPause)
    }
}
