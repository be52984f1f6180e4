// Stand-in for the location library (com.zendarel.location): a picked place to send.
package com.zendarel.location.bean

import java.io.Serializable

class LocationBean(val name: String, val address: String, val city: String, val lat: Double, val lng: Double, val scale: Int = 16) : Serializable
