package com.zennoren.apk.xcnet.bean.face

import com.chad.library.adapter.base.entity.MultiItemEntity

interface IClass : MultiItemEntity {
    companion object {
        const val LEVEL_CHILD = 1
        const val LEVEL_ROOT = 0
    }

    val isExpanded: Boolean
    val classId: String
    val title: String
    val parentId: String
    /**
     * Only mutable member, so checked state can change while the rest stays fixed.
     */
    var isCheck: Boolean
}
