// Stand-in for the map SDK's route search result (com.baidu.mapapi.search.core): a route's length in
// metres and duration in seconds.
package com.baidu.mapapi.search.core

open class RouteLine<T>(val distance: Int = 0, val duration: Int = 0)
