/*
 * Adapter base that lets a RecyclerView switch all its items to another view type at runtime. It
 * can also swap the layout manager, the item decoration and the layout animation, and it keeps the
 * first visible position. Items implement IChangeMulti, so changeLayout can rewrite each item's
 * type before the adapter is attached again.
 */
package com.zennoren.apk.xcnet.base

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.bean.face.IChangeMulti

abstract class BaseChangeMultiAdapter<T : IChangeMulti, K : BaseViewHolder> : BaseHolderMultiAdapter<T, K> {
    /**
     * A null list is replaced by an empty ArrayList, and setInitCount gets the resulting size.
     */
    constructor(data: List<T>?) : super(data ?: ArrayList<T>()) {
        setInitCount(mData?.size ?: 0)
    }

    constructor() : super(ArrayList<T>())


    /**
     * 切换MULTITYPE
     * @param multiType Int 切换之后的多类型
     * @param manager RecyclerView.LayoutManager? 是否需要换新的layoutManager，传入则覆盖老的LAYOUT
     * @param decoration RecyclerView.ItemDecoration? 是否需要新的分割线
     * @param anim Int 是否有布局切换动画
     */
    fun changeLayout(multiType: Int, manager: RecyclerView.LayoutManager? = null, decoration: RecyclerView.ItemDecoration? = null, anim: Int = -1) {
        // Without a data list nothing changes, not even the view.
        val mData = this.mData ?: return
        for (item in mData) {
            item.setMultiType(multiType)
        }
        val view = getRecyclerView()
        val mManager = view?.layoutManager
        // Only the decoration at index 0 is replaced or removed; any later ones stay. With none
        // present and none passed, nothing happens.
        val itemDecorationCount = view?.itemDecorationCount ?: 0
        if (itemDecorationCount > 0 && decoration != null) {
            view?.removeItemDecorationAt(0)
            view?.addItemDecoration(decoration)
        } else if (itemDecorationCount > 0 && decoration == null) {
            view?.removeItemDecorationAt(0)
        } else if (itemDecorationCount == 0 && decoration != null) {
            view?.addItemDecoration(decoration)
        }
        val layoutManager = manager ?: mManager
        var position = 0
        // The first visible position is read from the old manager before it is replaced. Any other
        // manager type leaves it at 0.
        if (mManager is LinearLayoutManager) {
            position = mManager.findFirstVisibleItemPosition()
        } else if (mManager is GridLayoutManager) {
            position = mManager.findFirstVisibleItemPosition()
        }
        view?.setLayoutManager(layoutManager)
        // Setting the adapter again makes the RecyclerView drop its existing holders, so rows are
        // recreated with their new view types.
        view?.adapter = this
        // anim is an animation resource id, and -1 means no animation.
        if (anim != -1 && view != null) {
            val animation = AnimationUtils.loadAnimation(view.context, anim)
            val layoutAnimation = LayoutAnimationController(animation)
            view.layoutAnimation = layoutAnimation
            view.scheduleLayoutAnimation()
        }
        view?.scrollToPosition(position)
    }

}
