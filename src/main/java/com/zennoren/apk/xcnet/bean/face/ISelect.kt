package com.zennoren.apk.xcnet.bean.face

interface ISelect {
    /**
     * Defaults report unselected and ignore setSelect, so selection is opt-in.
     */
    fun isSelect(): Boolean {
        return false
    }

    fun setSelect(select: Boolean) {

    }
}
