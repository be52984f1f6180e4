// Stands in for the event bus JMessage bundles (cn.jmessage.a.b.c): subscribers' public onEvent(X) methods
// run on the posting thread, onEventMainThread(X) on the main thread, for every event that is an X.
package cn.jmessage.a.b

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class c {
    private val subscribers = CopyOnWriteArrayList<Pair<Any, Int>>()
    private val main = Handler(Looper.getMainLooper())

    /** Whether the subscriber is registered. */
    fun a(subscriber: Any) = subscribers.any { it.first === subscriber }

    /** Registers the subscriber; higher priorities are called first. */
    @Synchronized
    fun a(subscriber: Any, priority: Int) {
        if (a(subscriber)) return
        val at = subscribers.indexOfFirst { it.second < priority }
        subscribers.add(if (at < 0) subscribers.size else at, subscriber to priority)
    }

    fun b(subscriber: Any) {
        subscribers.removeAll { it.first === subscriber }
    }

    /** Posts the event. */
    fun c(event: Any) {
        for ((s, _) in subscribers) for (m in s.javaClass.methods) {
            if (m.isBridge || m.parameterTypes.size != 1 || !m.parameterTypes[0].isInstance(event)) continue
            when {
                m.name == "onEvent" || m.name == "onEventMainThread" && Looper.myLooper() == Looper.getMainLooper() -> m.invoke(s, event)
                m.name == "onEventMainThread" -> main.post { m.invoke(s, event) }
            }
        }
    }

    companion object {
        private val bus = c()

        fun a() = bus
    }
}
