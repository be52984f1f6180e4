package com.zennoren.apk.xcnet.bean

/**
 * The response whose payload is `data`; the payload is also its extend data, so getValue reads
 * the payload's fields.
 */
open class Response<T> : BaseResponse() {
    var data: T? = null

    override fun getExtendData(): Any? = data
}
