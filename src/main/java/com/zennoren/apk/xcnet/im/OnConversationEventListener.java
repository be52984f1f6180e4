package com.zennoren.apk.xcnet.im;

import java.util.List;

public interface OnConversationEventListener {

    /**
     * The list is nullable, so implementations must check for null before iterating.
     */
    void onConversationEvent(List<JConversation> conversations);
}
