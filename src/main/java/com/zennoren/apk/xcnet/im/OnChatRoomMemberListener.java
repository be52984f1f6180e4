package com.zennoren.apk.xcnet.im;

import java.util.List;

/**
 * Both callbacks receive a batch of users rather than a single user.
 */
public interface OnChatRoomMemberListener extends OnChatRoomListener {

    void onMemberAddEvent(List<JUser> users);
    void onMemberRemoveEvent(List<JUser> users);

}
