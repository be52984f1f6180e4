// Stand-in for the location library (com.zendarel.location): the device's position is a setting. The system
// property cxc.location, "latitude,longitude[,city[,address]]", gives it; unset, listeners get null.
package com.zendarel.location.provider

import android.os.Handler
import android.os.Looper

interface BaseLocationListener {
    fun onReceiveLocation(location: Location?)
}

class LocationProvider private constructor() {
    /** Answers on the main thread, as a locating service would, ahead of what waits there (a caller's fallback timer included). */
    fun getCurrentLocation(listener: BaseLocationListener?) {
        val location = current()
        Handler(Looper.getMainLooper()).postAtFrontOfQueue { listener?.onReceiveLocation(location) }
    }

    companion object {
        private val instance = LocationProvider()
        @JvmStatic fun getInstance() = instance

        /** The parts of the setting, or null when it is unset or unreadable. */
        internal fun setting(): List<String>? {
            val parts = System.getProperty("cxc.location")?.split(",")?.map { it.trim() } ?: return null
            return if (parts.size >= 2 && parts[0].toDoubleOrNull() != null && parts[1].toDoubleOrNull() != null) parts else null
        }

        internal fun current(): Location? = setting()?.let {
            Location().apply { latitude = it[0].toDouble(); longitude = it[1].toDouble(); city = it.getOrNull(2) ?: "" }
        }
    }
}
