// Stand-in for the picture library (com.zendarel.picture): a full-screen pager of pictures in a dialog.
package com.zendarel.picture

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

class ImagePreview {
    private var context: Context? = null
    private var images: List<String> = emptyList()
    private var index = 0
    private var clickClose = true
    private var closeButton = false
    private var longClick: ((View, Int) -> Unit)? = null

    fun setContext(context: Context) = apply { this.context = context }
    fun setImageList(images: List<String>) = apply { this.images = images }
    fun setIndex(index: Int) = apply { this.index = index }
    fun setEnableClickClose(enable: Boolean) = apply { clickClose = enable }
    /** Dragging is left to the pager; the close button and taps close it. */
    fun setEnableDragClose(@Suppress("UNUSED_PARAMETER") enable: Boolean) = this
    fun setShowCloseButton(show: Boolean) = apply { closeButton = show }
    fun setLongClick(click: (View, Int) -> Unit) = apply { longClick = click }

    fun start() {
        val ctx = context ?: return
        val dialog = Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val root = FrameLayout(ctx)
        val pager = ViewPager(ctx)
        val list = images
        val onLong = longClick
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = list.size
            override fun isViewFromObject(view: View, any: Any) = view === any
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val iv = ImageView(ctx)
                Glide.with(ctx).load(list[position]).into(iv)
                if (clickClose) iv.setOnClickListener { dialog.dismiss() }
                if (onLong != null) iv.setOnLongClickListener { onLong(it, position); true }
                container.addView(iv)
                return iv
            }
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        pager.currentItem = index.coerceIn(0, maxOf(0, list.size - 1))
        root.addView(pager)
        if (closeButton) root.addView(TextView(ctx).apply {
            text = "×"
            textSize = 28f
            setTextColor(Color.WHITE)
            setPadding(40, 20, 40, 20)
            setOnClickListener { dialog.dismiss() }
        }, FrameLayout.LayoutParams(-2, -2, Gravity.END))
        dialog.setContentView(root)
        dialog.show()
    }

    companion object {
        /** Each preview starts from the defaults. */
        @JvmStatic fun getInstance() = ImagePreview()
    }
}
