package com.zennoren.apk.xcnet.im;

import java.util.List;

/**
 * Reports failures through onError and loaded groups through onGroupList.
 */
public interface OnGroupChangeListener {

    void onError(String errMsg);

    void onGroupList(List<JGroup> groups);

}
