/*
 * Subclasses the JPush wake-result receiver without adding any behaviour.
 */
package com.zennoren.apk.xcnet.receiver

import cn.jpush.android.service.WakedResultReceiver

class MscWakedResultReceiver : WakedResultReceiver() {
}
