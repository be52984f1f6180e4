package com.zennoren.apk.xcnet.im

/**
 * Nonzero codes stop early, so the record and the verify listeners change only on success.
 */
class AcceptGroupInvitationCallback(private val userName: String, private val verify: JVerify, private val callback: (() -> Unit)?, title: String, content: String):OnBasicCallback(title,content){

    override fun gotResult(code: Int, msg: String?) {
        super.gotResult(code, msg)
        if(code!=0){
            return
        }
        IMHelper.update(userName, "已同意添加群聊", verify.groupId, 1)
        IMHelper.verifyEvent();
        callback?.invoke()
    }
}
