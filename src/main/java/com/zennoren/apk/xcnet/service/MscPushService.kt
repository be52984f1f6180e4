/*
 * Subclasses the JPush common service without overriding any behaviour.
 */
package com.zennoren.apk.xcnet.service

import cn.jpush.android.service.JCommonService

class MscPushService : JCommonService() {
}
