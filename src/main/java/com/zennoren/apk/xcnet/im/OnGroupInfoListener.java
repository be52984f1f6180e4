package com.zennoren.apk.xcnet.im;

import java.util.List;

import cn.jpush.im.android.api.model.GroupInfo;

public interface OnGroupInfoListener {

    void onStart(long groupId);

    /**
     * group may be null; users is never null but may be empty.
     */
    void onSuccess(GroupInfo group, List<JGroupMember> users);

}
