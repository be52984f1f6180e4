package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.model.GroupInfo

class CheckGroupRunnable(private val groupInfo: GroupInfo): Runnable {

    override fun run() {
        // Groups already listed by ID are never added twice. Entries with null mInfo are skipped
        // when comparing.
        var add = true
        for (it in IMHelper.mGroupList) {
            val mInfo = it.mInfo
            if(mInfo != null){
                if(mInfo.groupID == groupInfo.groupID){
                    add = false
                    break
                }
            }
        }
        if(add){
            IMHelper.mGroupList.add(JGroup(groupInfo))
            // Listeners are told only when a group was actually added, and each gets the whole
            // list.
            if (IMHelper.mGroupChangeListener.isNotEmpty()) {
                for (listener in IMHelper.mGroupChangeListener) {
                    listener?.onGroupList(IMHelper.mGroupList)
                }
            }
        }
    }
}
