/*
 * Shows a two-level class filter list in which type 0 rows are headers that expand or collapse
 * when tapped and type 1 rows are selectable children. A child is drawn with an orange background
 * when checked. Check state lives on the IClass items themselves, and clicks toggle it there. The
 * query methods walk both the visible rows and the children hidden under collapsed headers.
 */
package com.zennoren.apk.xcnet.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.face.IClass

class ClassFilterAdapter(selection: Boolean = true) : BaseMultiItemQuickAdapter<IClass, BaseViewHolder>(ArrayList()), BaseQuickAdapter.OnItemClickListener {

    init {
        addItemType(0, R.layout.item_class_filter_root)
        addItemType(1, R.layout.item_class_filter_child)
        // When selection is false, the item click listener is never set, so rows only display
        // their check state and tapping them does not toggle it.
        if (selection) setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder?, item: IClass?) {
        helper?.setText(com.zennoren.apk.yybb.R.id.tv_class_name, item?.title)
        if (item?.itemType == 0) {
            // Header rows get their own click listener on the whole item view, so header taps come
            // here rather than to onItemClick. adapterPosition is read at click time so the index
            // stays right after rows above are inserted or removed.
            helper?.itemView?.setOnClickListener {
                val position = helper.adapterPosition
                if (item.isExpanded) collapse(position)
                else expand(position)
            }
        } else {
            val viewGroup = helper?.itemView as? ViewGroup ?: return
            val drawable = if (item != null && item.isCheck) R.drawable.class_text_orange else R.drawable.class_text_make
            // The state background goes on the first child of the row layout, not on the row view
            // itself.
            val childAt = viewGroup.getChildAt(0)
            childAt.setBackgroundResource(drawable)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val iClass = adapter?.getItem(position) as? IClass ?: return
        iClass.isCheck = !iClass.isCheck
        notifyDataSetChanged()
    }

    /**
     * Clears the check on every known item except clazz, then toggles clazz. If clazz was already
     * checked it ends unchecked, leaving nothing selected. With no argument, all checks are
     * cleared.
     */
    fun resetGoodsClass(clazz: IClass? = null) {
        getMaxList().filter {
            it != clazz
        }.forEach {
            it.isCheck = false
        }
        clazz?.isCheck = !(clazz?.isCheck ?: false)
        notifyDataSetChanged()
    }

    fun getGoodsClassIds(): String {
        // joinToString's default separator is a comma plus a space, so two checked classes give
        // "a, b".
        return getCheckList().joinToString { it.classId }
    }

    /**
     * Children of collapsed headers are not in data, so they are pulled from subItems here.
     * Children of expanded headers already sit in data, and the contains checks, which use equals,
     * keep them from being listed twice.
     */
    private fun getMaxList(): List<IClass> {
        val list = ArrayList<IClass>()
        data.forEach {
            // 列表中还没有该对象时才加入
            if (!list.contains(it)) {
                list.add(it)
                // 如果是未展开的多级数据,把子项也加入
                if (it is IExpandable<*> && !it.isExpanded) {
                    it.subItems.forEach {
                        if (it is IClass && !list.contains(it)) {
                            list.add(it)
                        }
                    }
                }
            }
        }
        return list
    }

    fun getCheckList(): List<IClass> {
        return getMaxList().filter {
            it.isCheck
        }
    }

    fun getClassById(id: String): IClass? {
        // Returns the first match in list order, where hidden children follow their header, or
        // null when nothing matches.
        return getMaxList().filter {
            it.classId == id
        }.firstOrNull()
    }

}
