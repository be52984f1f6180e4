// Stand-in for the chat UI kit's message model (com.zendarel.message): the getters of IMessage.
package com.zendarel.message.commons.models;

import java.util.HashMap;

public interface MessageData {
    int getType();
    String getText();
    String getTimeString();
    String getMediaFilePath();
    String getProgress();
    IUser getFromUser();
    HashMap<String, String> getExtras();
    boolean haveRead();
    boolean showTime();
    void setShowTime(boolean show);
}
