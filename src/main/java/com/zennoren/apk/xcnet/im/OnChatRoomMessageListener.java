package com.zennoren.apk.xcnet.im;

import java.util.List;

public interface OnChatRoomMessageListener extends OnChatRoomListener {

    /**
     * Messages arrive as a batch, with action passed as an integer code.
     */
    void onRoomMessageEvent(List<JMessage> messages, int action);

}
