/*
 * One node of a two-level tree for a multi-item adapter, carrying its root or child level,
 * expansion and check state.
 */
package com.zennoren.apk.xcnet.bean.face;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface IClass extends MultiItemEntity {
    int LEVEL_CHILD = 1;
    int LEVEL_ROOT = 0;

    boolean isExpanded();

    String getClassId();

    String getTitle();

    String getParentId();

    boolean isCheck();

    void setCheck(boolean check);
}
