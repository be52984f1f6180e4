package com.zennoren.apk.xcnet.im

/**
 * Reports failures through onError and loaded groups through onGroupList.
 */
interface OnGroupChangeListener {

    fun onError(errMsg: String)

    fun onGroupList(groups: List<JGroup>)

}
