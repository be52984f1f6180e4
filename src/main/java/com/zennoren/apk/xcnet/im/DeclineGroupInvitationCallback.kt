package com.zennoren.apk.xcnet.im

/**
 * 拒绝群聊邀请
 */
class DeclineGroupInvitationCallback(private val userName: String, private val verify: JVerify, private val callback: (() -> Unit)?, title: String, content: String): OnBasicCallback(title,content){

    override fun gotResult(code: Int, msg: String?) {
        super.gotResult(code, msg)
        if(code!=0){
            return
        }
        // Status -1 marks the group request declined. Nothing changes when the code is nonzero.
        IMHelper.update(userName, "已拒绝添加群聊", verify.groupId, -1)
        IMHelper.verifyEvent()
        callback?.invoke()
    }
}
