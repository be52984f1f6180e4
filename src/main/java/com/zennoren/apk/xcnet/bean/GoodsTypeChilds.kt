/*
 * Category tree node used as an expandable list item. It wraps a GoodsTypeObjs for its id, name
 * and parent, keeps its children in a lazily created list, and tracks expanded and checked state.
 * Nodes whose parnetId is 0 are level 0, and all others are level 1. Level doubles as the adapter
 * item type.
 */
package com.zennoren.apk.xcnet.bean

import com.chad.library.adapter.base.entity.IExpandable
import com.zennoren.apk.xcnet.bean.face.IClass

class GoodsTypeChilds: IClass, IExpandable<GoodsTypeChilds>{

    var thisObjs: GoodsTypeObjs? = null
    var childs: MutableList<GoodsTypeChilds>?= null
    var mExpandable: Boolean = false
    var checkd: Boolean = false

    override fun getClassId(): String {
        return thisObjs?.thisObj?.id?.toString()?:""
    }

    override fun isCheck(): Boolean {
        return checkd
    }

    override fun setCheck(bool: Boolean) {
        checkd = bool
    }

    override fun getTitle(): String {
        return thisObjs?.thisObj?.name?:""
    }

    override fun isExpanded(): Boolean {
        return mExpandable
    }

    override fun setExpanded(expanded: Boolean) {
        mExpandable = expanded
    }

    override fun getSubItems(): MutableList<GoodsTypeChilds>? {
        return childs
    }

    /**
     * A null list and an empty list both count as having no children.
     */
    fun hasSubItem(): Boolean {
        return childs != null && childs!!.size > 0
    }

    fun setSubItems(list: MutableList<GoodsTypeChilds>) {
        childs = list
    }

    fun getSubItem(position: Int): GoodsTypeChilds? {
        return if (hasSubItem()&&position< childs?.size?:0) childs!![position] else null
    }

    fun getSubItemPosition(subItem: GoodsTypeChilds): Int {
        return childs?.indexOf(subItem)?:-1
    }

    fun addSubItem(subItem: GoodsTypeChilds) {
        if(childs == null){
            childs = mutableListOf()
        }
        childs?.add(subItem)
    }

    /**
     * A missing list or an out-of-range index falls back to appending, so position equal to size
     * or -1 adds at the end.
     */
    fun addSubItem(position: Int, subItem: GoodsTypeChilds) {
        if(childs == null || position < 0 || position >= (childs?.size?:0)){
            addSubItem(subItem)
        } else childs?.add(position, subItem)
    }

    fun contains(subItem: GoodsTypeChilds): Boolean {
        return childs?.contains(subItem)?:false
    }

    fun removeSubItem(subItem: GoodsTypeChilds): Boolean {
        return childs?.remove(subItem)?:false
    }

    /**
     * Returns false instead of throwing when the index is outside the list.
     */
    fun removeSubItem(position: Int): Boolean {
        if(childs == null || position < 0 || position >= (childs?.size?:0)){
            return false
        }
        childs?.removeAt(position)
        return true
    }

    override fun getLevel(): Int {
        // A node without thisObjs falls into level 1, as does any node with a nonzero parent.
        return if(thisObjs != null && thisObjs?.parnetId==0) 0 else 1
    }

    override fun getItemType(): Int {
        return level
    }

    /**
     * Reports "0" when no wrapper is set, which matches the parent value that getLevel treats as
     * top level.
     */
    override fun getParentId(): String {
        return thisObjs?.parnetId?.toString()?:"0"
    }

    override fun toString(): String {
        return "GoodsTypeChilds(thisObjs=$thisObjs, childs=$childs, mExpandable=$mExpandable, checkd=$checkd)"
    }


    companion object {
        /**
         * Builds a placeholder node named "全部" under parentId. Its inner id stays at the default
         * 0, so getClassId returns "0", and its child list starts empty rather than null.
         */
        fun create(parentId: Int): GoodsTypeChilds {
            val create = GoodsTypeChilds()
            val thisoo = GoodsTypeObjs()
            thisoo.parnetId = parentId
            val thison = GoodsTypeObj()
            thison.name = "全部"
            thisoo.thisObj = thison
            create.thisObjs = thisoo
            create.childs = mutableListOf()
            return create
        }
    }

}
