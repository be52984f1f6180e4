/*
 * Gson and event-bus shortcuts that can be called on any object.
 */
package com.zendarel.kotlin.warp

import cn.jmessage.support.google.gson.Gson

import com.zendarel.kotlin.bus.JEventBus

import java.lang.reflect.Type

fun Any.toJson(): String {
    return Gson().toJson(this)
}

/**
 * Deserializes into the receiver's own runtime class rather than into T.
 */
fun <T> Any.fromJson(json: String?): T {
    var type: Type? = javaClass
    return Gson().fromJson(json, type)
}

fun <T> Any.fromJson(json: String, clazz: Class<T>): T {
    return Gson().fromJson(json, clazz)
}

fun Any.postEvent(any: Any) {
    JEventBus.post(any)
}
