package com.zennoren.apk.xcnet.bean

/** A page of water terminals (the results of yqwaterGetNearbyTerminalListByPage). */
typealias WaterTerminalBean = MutableList<WaterTerminal>
