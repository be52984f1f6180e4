package com.zennoren.apk.xcnet.im

class DeclineInvitationCallback(private val name: String, private val text: String?, private val callback: (() -> Unit)?, title: String, content: String):OnBasicCallback(title,content){

    override fun gotResult(code: Int, msg: String?) {
        super.gotResult(code, msg)
        if(code!=0){
            return
        }
        // A null reason is stored as an empty string. Status -1 marks the decline.
        IMHelper.update(name, text ?: "", null, -1)
        IMHelper.verifyEvent()
        callback?.invoke()
    }
}
