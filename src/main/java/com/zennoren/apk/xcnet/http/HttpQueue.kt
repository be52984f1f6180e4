package com.zennoren.apk.xcnet.http

/**
 * The requests of one execute call, run in order. A callback between two steps can hand values on
 * to a later request through setParameters.
 */
class HttpQueue(val queue: ArrayList<HttpItem>) {

    /** Replaces the parameters of every request of that method. */
    fun setParameters(method: String, parameters: Any?) {
        queue.filter { it.method == method }.forEach { it.parameters = parameters }
    }

    /** Lets a caller build the map inline (`map ?: HashMap()`). */
    fun setParameters(method: String, parameters: Map<String, String>) = setParameters(method, parameters as Any?)

    fun getParameters(method: String): Any? = queue.firstOrNull { it.method == method }?.parameters
}
