/*
 * Marks a type so the lifecycle callbacks register it with JEventBus automatically.
 */
package com.zendarel.kotlin.bus

interface IEventListener
