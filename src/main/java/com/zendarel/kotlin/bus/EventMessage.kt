/*
 * Carries an event code, an optional payload and an optional list of target classes. Receivers
 * pass their own class to the check methods to decide whether a message is meant for them and
 * whether it is a refresh or set-data event. With all defaults, it is a refresh sent to everyone
 * with no payload.
 */
package com.zendarel.kotlin.bus

import java.util.Arrays

class EventMessage(val what:Int = REFRESH,val data:Any? = null,val tags:Array<Class<*>>? = null){
    companion object {
        /**
         * 刷新事件
         */
        const val REFRESH = -1
        /**
         * 设置新数据事件
         */
        const val SET_DATA = -2

        const val NON = -10

        const val OPERATION = 0

    }

    /**
     * Null tags means every class matches. Otherwise the match uses exact class equality, so with
     * tags [A::class.java], check on a subclass of A returns false.
     */
    fun check(clazz: Class<*>):Boolean {
        if(tags == null){
            return true
        }
        var flag = false
        tags.forEach {
            if(it == clazz){
                flag = true
            }
        }
        return flag
    }

    /**
     * Both the target class and the event code must match.
     */
    fun checkRefresh(clazz: Class<*>):Boolean{
        return check(clazz) && REFRESH == what
    }

    fun checkSet(clazz: Class<*>):Boolean{
        return check(clazz) && SET_DATA == what
    }

    override fun toString(): String {
        return "EventMessage(what=$what, data=$data, tags=${Arrays.toString(tags)})"
    }

}
