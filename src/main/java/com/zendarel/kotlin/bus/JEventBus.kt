/*
 * Wraps register, unregister and post on c.a(), and ignores null arguments. Register calls
 * c.a().a(subscribe, 0) only when c.a().a(subscribe) returns false.
 */
package com.zendarel.kotlin.bus

import cn.jmessage.a.b.c

object JEventBus{
    fun register(subscribe: Any?){
        if(subscribe != null && !c.a().a(subscribe)){
            c.a().a(subscribe,0)
        }
    }

    fun unregister(subscribe: Any?) {
        if(subscribe != null){
            c.a().b(subscribe)
        }
    }

    fun post(event: Any?){
        if(event != null){
            c.a().c(event)
        }
    }
}
