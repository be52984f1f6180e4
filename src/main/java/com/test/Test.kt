/*
 * Activity that sends messages to the conversation held in mCon. The view bt1 sends a custom
 * message of type "event", and any other view bound to onBindClick sends a fixed text message.
 */
package com.test

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import com.zendarel.kotlin.base.BaseActivity

class Test : BaseActivity() {

    /**
     * When null, the safe calls below pass null to sendMessage.
     */
    private var mCon: Conversation? = null

    override fun getLayout(): Int {
        return com.zennoren.apk.yybb.R.layout.activity_test_1
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
    }

    fun onBindClick(v: View) {
        // Compares the clicked view by identity with the button found under bt1.
        if (v == findViewById<Button>(com.zennoren.apk.xcnet.R.id.bt1)) {
            JMessageClient.sendMessage(this.mCon?.createSendCustomMessage(mapOf("type" to "event")))
        } else {
            JMessageClient.sendMessage(this.mCon?.createSendTextMessage("222222222"))
        }

    }

}
