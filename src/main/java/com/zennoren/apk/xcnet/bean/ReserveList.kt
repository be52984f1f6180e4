package com.zennoren.apk.xcnet.bean

/**
 * 预定列表消息
 */
class ReserveList<T> {

    /**
     * 列表
     */
    var list: List<T>? = null

    /**
     * 是否成功，true成功
     */
    var status: Boolean = false

}
