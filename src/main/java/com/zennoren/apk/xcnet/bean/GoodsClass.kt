/*
 * Goods category node that implements IClass for a selectable list. The title falls back to an
 * empty string when name is null, and ids are exposed as strings. The checked state lives in
 * checkd. The constructors set only id and parent_id, so every other field keeps its initial
 * value.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.bean.face.IClass

class GoodsClass : IClass {

    constructor() {}
    constructor(parent_id: Int) {
        this.parent_id = parent_id
    }

    constructor(id: Int, parent_id: Int) {
        this.id = id
        this.parent_id = parent_id
    }

    var id = 0
    /**
     * With the default name, a bare GoodsClass() can stand for the all-categories entry with id 0.
     */
    var name: String? = "全部"
    var level: Int = 0
    var parent_id: Int = 0
    var ser_id: Int = 0
    var is_default: Int = 0
    var shop_id: String? = ""
    var create_time: Long = 0
    var last_time: Long = 0
    var is_delete: Int = 0
    var checkd:Boolean = false

    override fun isCheck(): Boolean = checkd
    override fun setCheck(bool: Boolean) {
        checkd = bool
    }

    override fun getTitle(): String = name ?: ""
    /**
     * getItemType always returns 1 and isExpanded always returns false, whatever the level.
     */
    override fun getItemType() = 1


    override fun isExpanded() = false


    override fun getClassId(): String {
        return id.toString()
    }

    override fun getParentId(): String {
        return parent_id.toString()
    }

    override fun toString(): String {
        return "GoodsClass(id=$id, name=$name, level=$level, parent_id=$parent_id, ser_id=$ser_id, is_default=$is_default, shop_id=$shop_id, create_time=$create_time, last_time=$last_time, is_delete=$is_delete, checkd=$checkd)"
    }


}
