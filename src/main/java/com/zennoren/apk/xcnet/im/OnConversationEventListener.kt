package com.zennoren.apk.xcnet.im

interface OnConversationEventListener {

    /**
     * The list is nullable, so implementations must check for null before iterating.
     */
    fun onConversationEvent(conversations: List<JConversation>?)
}
