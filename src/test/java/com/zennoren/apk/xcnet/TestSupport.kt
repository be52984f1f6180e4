package com.zennoren.apk.xcnet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import backend.Backend
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in and points the app at it; names the UI thread "main", as Android does, for the code that checks it. */
fun startBackend() {
    Thread.currentThread().name = "main"
    System.setProperty("cxc.host", "http://127.0.0.1:${Backend.start()}")
}

/** Runs the main looper and its timers, letting the background requests answer, until [done] or ten seconds pass. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The texts a person sees under [v]. */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
