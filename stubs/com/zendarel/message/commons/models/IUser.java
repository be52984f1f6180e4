// Stand-in for the chat UI kit's user model (com.zendarel.message).
package com.zendarel.message.commons.models;

public interface IUser {
    String getId();
    String getDisplayName();
    String getAvatarFilePath();
}
