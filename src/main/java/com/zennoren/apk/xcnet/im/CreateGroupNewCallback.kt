package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.CreateGroupCallback
import cn.jpush.im.api.BasicCallback

import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.message.commons.models.ISticky

class CreateGroupNewCallback(private val list: List<ISticky>, private val callback: ((JChatInfo) -> Unit)?, private val title: String): CreateGroupCallback() {

    override fun gotResult(code: Int, msg: String?, gid: Long) {
        // A zero code with a nonpositive gid still counts as failure.
        if (code == 0 && gid > 0) {
            val map: List<String> = list.map {
                // A null username becomes an empty string, so there is still one entry per sticky.
                it.username ?: ""
            }
            JMessageClient.addGroupMembers(gid, map, object : BasicCallback() {
                override fun gotResult(code: Int, msg: String?) {
                    if(code == 0){
                        PromptUtil.dismiss()
                        // The caller gets the chat info before the group details are fetched.
                        callback?.invoke(JChatInfo(gid.toString(),title,1))
                        JMessageClient.getGroupInfo(gid, IMHelper.GroupInfoCallback(null,true))
                    }else{
                        PromptUtil.showError(msg = "创建群聊失败")
                    }
                }
            })
        }else{
            PromptUtil.showError(msg = "创建群聊失败")
        }
    }

}
