package com.zennoren.apk.xcnet.im

/**
 * Every listener receives this same list instance. Null listener entries are skipped.
 */
class ConversationEventRunnable(private val filter: List<JConversation>): Runnable {

    override fun run() {
        for (listener in IMHelper.mConversationListener) {
            listener?.onConversationEvent(filter)
        }
    }
}
