/*
 * Multi-type adapter base that maps each view type to a layout resource in a SparseIntArray.
 * Subclasses register pairs through addItemType or setDefaultViewTypeLayout. getDefItemViewType
 * takes each item's own type, and onCreateDefViewHolder inflates the layout registered for that
 * type.
 */
package com.zennoren.apk.xcnet.base

import android.support.annotation.LayoutRes
import android.util.SparseIntArray
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zendarel.kotlin.util.LogUtil

/**
 * 多类型adapter
 */
abstract class BaseHolderMultiAdapter<T : MultiItemEntity, K : BaseViewHolder> : BaseHolderAdapter<T, K> {
    companion object {
        /**
         * DEFAULT_VIEW_TYPE is used for items that are not MultiItemEntity. TYPE_NOT_FOUND is what
         * getLayoutId returns for a type with no registered layout.
         */
        const val DEFAULT_VIEW_TYPE = -0xff
        const val TYPE_NOT_FOUND = -404
    }

    constructor(data: List<T>?) : super(data)
    constructor(initCount: Int) : super(0, initCount)

    protected val layouts = SparseIntArray()

    /**
     * A null item fails the is check and also falls back to DEFAULT_VIEW_TYPE.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = mData.get(position)
        return if (item is MultiItemEntity) {
            val itemType = item.getItemType()
            itemType
        } else {
            DEFAULT_VIEW_TYPE
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): K {
        LogUtil.e("onCreateDefViewHolder", "viewType===" + viewType)
        LogUtil.e("onCreateDefViewHolder", "getLayoutId===" + getLayoutId(viewType))
        // An unregistered viewType reaches createBaseViewHolder with TYPE_NOT_FOUND as its layout
        // id.
        val createBaseViewHolder = createBaseViewHolder(parent, getLayoutId(viewType))
        return createBaseViewHolder as K
    }

    /**
     * @param viewType
     * @return viewType 对应的布局资源Id
     */
    protected fun getLayoutId(viewType: Int): Int = layouts.get(viewType, TYPE_NOT_FOUND)

    /**
     * 添加viewType 对应的布局资源
     *
     * @param type        viewType
     * @param layoutResId 布局资源id
     */
    @Suppress("unused")
    protected fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        // Registering the same type twice keeps only the later layout.
        layouts.put(type, layoutResId)
    }

    /**
     * 设置 默认viewType 对应的布局资源
     *
     * @param layoutResId 布局资源id
     */
    @Suppress("unused")
    protected fun setDefaultViewTypeLayout(@LayoutRes layoutResId: Int) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId)
    }
}
