/*
 * Models a top-level category node for an expandable list, exposing GoodsClass children through
 * the adapter library's IExpandable and the IClass contract. child_list is nullable: addSubItem
 * creates it on first use, and the other queries and mutators treat null as an empty list. Level
 * and item type are fixed at 0 and the parent id is "0". The checked and expanded flags are plain
 * state that callers set and read.
 */
package com.zennoren.apk.xcnet.bean

import com.chad.library.adapter.base.entity.IExpandable
import com.zennoren.apk.xcnet.bean.face.IClass

class ShopInClass : IClass, IExpandable<GoodsClass> {

    var id: Int = 0
    var name: String? = ""
    var checkd = false
    var child_list: MutableList<GoodsClass>? = null
    var mExpandable = false

    constructor()

    constructor(id: Int, name: String?) {
        this.id = id
        this.name = name
    }

    override fun isCheck(): Boolean {
        return checkd
    }

    override fun setCheck(bool: Boolean) {
        checkd = bool
    }

    override fun getTitle(): String {
        return name ?: ""
    }

    override fun isExpanded(): Boolean = mExpandable

    override fun setExpanded(expanded: Boolean) {
        mExpandable = expanded
    }

    override fun getSubItems(): MutableList<GoodsClass>? {
        return child_list
    }

    fun hasSubItem(): Boolean {
        return child_list != null && !child_list.isNullOrEmpty()
    }

    fun setSubItems(list: MutableList<GoodsClass>) {
        child_list = list
    }

    fun getSubItem(position: Int): GoodsClass? {
        // Returns null when there are no children or the position is at or past the end.
        return if (hasSubItem() && position < (child_list?.size ?: 0)) {
            child_list?.get(position)
        } else null
    }

    fun getSubItemPosition(subItem: GoodsClass): Int {
        // Gives -1 both when the list is null and when the item is absent.
        return child_list?.indexOf(subItem) ?: -1
    }

    fun addSubItem(subItem: GoodsClass) {
        if (null == child_list) child_list = mutableListOf()
        child_list?.add(subItem)
    }

    fun addSubItem(position: Int, subItem: GoodsClass) {
        // An out-of-range position or a null list falls back to appending; for example, position 5
        // on a list of size 3 appends at index 3.
        if (child_list == null || position < 0 || position >= child_list!!.size)
            addSubItem(subItem)
        else child_list?.add(position, subItem)
    }

    fun contains(subItem: GoodsClass): Boolean {
        return null != child_list && child_list!!.contains(subItem)
    }

    fun removeSubItem(subItem: GoodsClass): Boolean {
        return null != child_list && child_list!!.remove(subItem)
    }

    fun removeSubItem(position: Int): Boolean {
        // Returns false instead of throwing when the position is out of range or there are no
        // children.
        return if (child_list == null || position < 0 || position >= child_list!!.size)
            false
        else {
            child_list?.removeAt(position)
            true
        }
    }

    override fun getLevel(): Int {
        return 0
    }

    /**
     * The item type equals the level, which is always 0, so every node of this class shares one
     * view type.
     */
    override fun getItemType(): Int {
        return level
    }

    override fun getClassId(): String {
        return id.toString()
    }

    override fun getParentId(): String {
        return "0"
    }

    override fun toString(): String {
        return "ShopInClass(id=$id, name=$name,, mExpandable=$mExpandable, checkd=$checkd)"
    }
}
