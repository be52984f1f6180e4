/*
 * Adapts a GoodsTypeChilds entry to IRightBean, with a mutable selection flag.
 */
package com.zennoren.apk.xcnet.bean.ext

import com.zennoren.apk.xcnet.bean.GoodsTypeChilds
import com.zennoren.apk.xcnet.widget.category.IRightBean

class RightBean(
    private var child: GoodsTypeChilds?,
    private var index: Int,
    private var mSelect: Boolean = false
) :
    IRightBean {
    override fun isSelect(): Boolean {
        return mSelect
    }

    override fun setSelect(bool: Boolean) {
        mSelect = bool
    }

    override fun getTitle(): String {
        // A null child gives an empty title and id.
        return child?.title ?: ""
    }

    override fun getId(): String {
        return child?.classId ?: ""
    }

    override fun getCover(): String {
        // The cover carries the index as text, so index 3 gives "3".
        return index.toString()
    }
}
