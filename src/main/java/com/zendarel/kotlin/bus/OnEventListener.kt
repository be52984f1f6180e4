/*
 * Listener with onEvent for EventMessage; through IEventListener it is registered automatically.
 */
package com.zendarel.kotlin.bus

interface OnEventListener : IEventListener {

    fun onEvent(msg: EventMessage)

}
