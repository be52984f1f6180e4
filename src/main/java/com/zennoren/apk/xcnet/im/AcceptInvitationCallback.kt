package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetUserInfoCallback

class AcceptInvitationCallback(private val name: String, title: String, content: String):OnBasicCallback(title,content){

    override fun gotResult(code: Int, msg: String?) {
        super.gotResult(code, msg)
        if(code!=0){
            return
        }
        // Only a zero code records the friend as added. Status 1 marks acceptance, and the null
        // means no group.
        IMHelper.update(name, "已添加好友", null, 1)
        IMHelper.verifyEvent();
        JMessageClient.getUserInfo(name,IMHelper.mUserInfoCallback as GetUserInfoCallback)
    }
}
