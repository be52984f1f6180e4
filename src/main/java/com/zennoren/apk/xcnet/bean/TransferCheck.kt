/*
 * Transfer target whose confirmation prompt names userName when non-empty, otherwise name, which
 * only this class can set.
 */
package com.zennoren.apk.xcnet.bean

import android.text.TextUtils

class TransferCheck {
    var  account:String? = null
    var name:String? = null
        private set
    var userName:String? = null

    fun getTransferName():String{
        var nickName = name
        if(!TextUtils.isEmpty(userName)){
            nickName = userName
        }
        return String.format("确定给<%s>转账?",nickName)
    }

}
