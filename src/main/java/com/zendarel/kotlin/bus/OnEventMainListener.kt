/*
 * Listener with onEventMainThread for EventMessage; through IEventListener it is registered
 * automatically.
 */
package com.zendarel.kotlin.bus

interface OnEventMainListener : IEventListener {

    fun onEventMainThread(msg: EventMessage)
}
