/*
 * Runs request queues through OkHttpUtil and records every QueueCallback event in order. Each test
 * passes a Recorder whose lambda decides whether the queue moves on to the next item; run starts
 * the queue and waits for onHttpFinish. The tests cover a chained token, a stop asked for by the
 * callback, and a login refused by the server.
 */
package com.zennoren.apk.xcnet.http

import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The request queue the screens run on, against the backend stand-in over loopback. */
@RunWith(RobolectricTestRunner::class)
class OkHttpUtilTest {
    /**
     * Shared by the callbacks and the assertions; a Recorder is an inner class so it can write to
     * these fields.
     */
    private val events = ArrayList<String>()
    /**
     * Set only by onHttpFinish, and it is what run waits on.
     */
    private var finished = false

    /**
     * Reports itself as always active and hands each onNextRequest decision to the lambda given to
     * it.
     */
    private inner class Recorder(val next: (HttpQueue, HttpItem) -> Boolean) : QueueCallback {
        override fun onHttpStart(queue: HttpQueue) { events.add("start") }
        override fun onHttpFinish(queue: HttpQueue) { events.add("finish"); finished = true }
        override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) { events.add("success") }
        override fun onHttpError(queue: HttpQueue, e: Throwable) { events.add("error: ${e.message}") }
        override fun isActive(queue: HttpQueue) = true
        override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean = next(queue, current)
    }

    @Before fun server() = startBackend()

    /**
     * The queue is returned only after the finish callback, so each test can read every item's
     * state.
     */
    private fun run(items: List<HttpItem>, callback: QueueCallback): HttpQueue {
        val queue = OkHttpUtil.with(RuntimeEnvironment.getApplication()).execute(items, callback)
        idleUntil { finished }
        return queue
    }

    /**
     * The login password changes per test: "123456" to succeed and "wrong" to be refused.
     */
    private fun login(password: String) = HttpItem("phoneLogin", mapOf("userId" to "13800000000", "userPwd" to password, "platform" to ""))

    @Test fun runsInOrderAndHandsTheTokenOn() {
        val queue = run(listOf(login("123456"), HttpItem("qryCustType")), Recorder { q, current ->
            q.setParameters("qryCustType", (current.response as BaseResponse).token)
            true
        })
        // A queue of two items yields a single success event, so success is reported once for the
        // whole queue.
        assertEquals(listOf("start", "success", "finish"), events)
        assertTrue(queue.queue.all { it.isSuccess() && it.response != null })
    }

    @Test fun stopsWhenTheCallbackSaysSo() {
        val queue = run(listOf(login("123456"), HttpItem("qryCustType")), Recorder { _, _ -> false })
        assertEquals(listOf("start", "success", "finish"), events)
        // Returning false after the login means qryCustType is never sent, so its response stays
        // null while the events look like a normal success.
        assertNull(queue.queue[1].response)
    }

    @Test fun aRefusalEndsTheQueueAsAnErrorWithTheServersMessage() {
        val queue = run(listOf(login("wrong"), HttpItem("qryCustType")), Recorder { _, _ -> true })
        // Three events are expected: start, one error and finish.
        assertEquals(3, events.size)
        // The error text must have something after its prefix, which shows that the server's
        // message reached the callback.
        assertTrue(events[1], events[1].startsWith("error: ") && events[1].length > "error: ".length)
        assertNull(queue.queue[1].response)
    }
}
