package com.zennoren.apk.xcnet.util

import android.app.Application
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.jpush.JpushConfig

/** Starts the SDKs that wait for the user's consent on the welcome screen: IM and push. */
object SDKInitUtil {

    private var isInit = false

    fun initSDK(application: Application) {
        if (isInit) return
        isInit = true
        IMHelper.register(application)
        JpushConfig.getInstance(application).initJpush()
    }
}
