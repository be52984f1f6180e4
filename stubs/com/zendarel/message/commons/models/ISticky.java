// Stand-in for the chat UI kit's contact model (com.zendarel.message): one row of the lettered contact list.
package com.zendarel.message.commons.models;

public interface ISticky {
    String getUsername();
    String getDisplayName();
    String getAvatar();
    String getLetter();
    boolean isSelect();
    void setSelect(boolean select);

    default String getTitle() {
        return getDisplayName();
    }
}
