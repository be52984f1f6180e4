package com.zennoren.apk.xcnet.im

import android.os.SystemClock

import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.model.Message

import com.zendarel.kotlin.warp.showToast

class ForwardMessageCallback(private val callback: ((Int, Message?) -> Unit)?): RequestCallback<Message>(){

    override fun gotResult(code: Int, msg: String?, mes: Message?) {
        val context = IMHelper.mContext
        // The success toast needs a zero code. Without a context no toast
        // appears.
        if(code == 0 && context != null){
            context.showToast("转发成功")
        }else{
            context?.showToast("转发失败")
        }
        // Message listeners are refreshed on the executor after a 100 ms pause.
        IMHelper.mExecutor.execute(Runnable{
            SystemClock.sleep(100)
            IMHelper.messageEvent()
        })
        // The callback runs right away, without waiting for that refresh.
        callback?.invoke(code, mes)
    }
}
