/*
 * Pauses Glide requests while a RecyclerView scrolls and resumes them once it settles. On settling
 * it also shows or hides an optional back-to-top FloatingActionButton based on the first visible
 * item.
 */
package com.zennoren.apk.xcnet.widget.impl

import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import com.bumptech.glide.RequestManager

class RecyclerScrollImpl constructor(
        private val mFloatingActionButton: FloatingActionButton? = null,
        private val mGlide: RequestManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //开启图片加载
            mGlide.resumeRequests()
            //获取recycleview的布局管理对象
            val manager = recyclerView.layoutManager ?: return
            val visibility = mFloatingActionButton?.visibility ?: return
            val firstVisiblePosition: Int = when(manager){
                is LinearLayoutManager ->manager.findFirstVisibleItemPosition()
                is GridLayoutManager -> manager.findFirstVisibleItemPosition()
                is StaggeredGridLayoutManager -> {
                    // For a staggered grid only the first span's first visible position is used,
                    // falling back to 0 for an empty array.
                    val lastPositions = manager.findFirstVisibleItemPositions(null)
                    when (lastPositions.isNotEmpty()) {
                        true ->lastPositions[0]
                        else -> 0
                    }
                }
                else -> 0
            }
            when {
                // The button appears once the first visible position passes 1 and hides again at
                // position 1 or lower; other combinations leave it as it is.
                visibility != View.VISIBLE && firstVisiblePosition > 1 -> mFloatingActionButton.show()
                visibility == View.VISIBLE && firstVisiblePosition <= 1 -> mFloatingActionButton.hide()
            }
        } else {
            //停止加载
            mGlide.pauseRequests()
        }
    }

}
