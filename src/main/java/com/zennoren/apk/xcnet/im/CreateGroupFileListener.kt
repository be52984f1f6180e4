package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.JMessageClient

import com.zendarel.combine.listener.OnFileListener

import java.io.File

class CreateGroupFileListener(private val title: String, private val newCallback: CreateGroupNewCallback): OnFileListener {

    override fun onComplete(file: File) {
        // The title is used as both group name and description, and the finished file as the
        // avatar.
        JMessageClient.createPublicGroup(title, title, file, file.name, newCallback)
    }
}
