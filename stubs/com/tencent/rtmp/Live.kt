// Stand-in for the live push/play SDK com.tencent.rtmp: its listeners, event codes and push settings.
package com.tencent.rtmp

import android.os.Bundle

interface ITXLivePushListener {
    fun onPushEvent(event: Int, param: Bundle?)
    fun onNetStatus(bundle: Bundle?)
}

interface ITXLivePlayListener {
    fun onPlayEvent(event: Int, extras: Bundle?)
    fun onNetStatus(status: Bundle?)
}

object TXLiveConstants {
    const val PUSH_EVT_PUSH_BEGIN = 1002
    const val PLAY_EVT_PLAY_BEGIN = 2004
    const val PLAY_EVT_PLAY_END = 2006
    const val PLAY_ERR_NET_DISCONNECT = -2301
}

// Settings of a camera and encoder that are not here: nothing reads them.
class TXLivePushConfig {
    fun setHomeOrientation(orientation: Int) {}
    fun setHardwareAcceleration(mode: Int) {}
}
