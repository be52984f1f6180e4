/*
 * Parses char sequences into numbers, returning a caller-given default when parsing throws, and
 * turns JSON text into objects with Gson.
 */
package com.zendarel.kotlin.warp

import cn.jmessage.support.google.gson.Gson

import java.lang.reflect.Type

/**
 * Any text that fails to parse yields def, so "12a".int() is 0 and "12a".int(5) is 5.
 */
fun CharSequence.int(def: Int = 0): Int = try {
    toString().toInt()
} catch (e: Exception) {
    def
}

fun CharSequence.float(def: Float = 0f): Float = try {
    toString().toFloat()
} catch (e: Exception) {
    def
}

fun CharSequence.double(def: Double = 0.0): Double = try {
    toString().toDouble()
} catch (e: Exception) {
    def
}

fun CharSequence.long(def: Long = 0L): Long = try {
    toString().toLong()
} catch (e: Exception) {
    def
}

/**
 * json转bean
 */
inline fun <reified T> CharSequence.fromJson(type: Type): T {
    // A new Gson is built per call, and the passed type drives the parsing.
    return Gson().fromJson(toString(), type)
}

fun CharSequence.double_(def: Double = 0.0): Double = double(def)
