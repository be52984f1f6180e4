// Stand-in for the map SDK's route kinds (com.baidu.mapapi.search.route), with what each adds to a route.
package com.baidu.mapapi.search.route

import com.baidu.mapapi.search.core.RouteLine

class DrivingRouteLine(distance: Int, duration: Int, val lightNum: Int, val congestionDistance: Int) : RouteLine<Any>(distance, duration)

class MassTransitRouteLine(distance: Int, duration: Int, val arriveTime: String?, val price: Double) : RouteLine<Any>(distance, duration)

class WalkingRouteLine(distance: Int, duration: Int) : RouteLine<Any>(distance, duration)

class BikingRouteLine(distance: Int, duration: Int) : RouteLine<Any>(distance, duration)

class IndoorRouteLine(distance: Int, duration: Int) : RouteLine<Any>(distance, duration)
