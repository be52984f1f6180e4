// Stand-in for the banner library (com.zendarel.banner): pages through its items in a ViewPager, turning every
// few seconds while auto play is on; each page is drawn by the XBannerAdapter and reports taps.
package com.zendarel.banner

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface XBannerAdapter {
        fun loadBanner(banner: BannerView?, model: Any?, view: View?, position: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(banner: BannerView?, model: Any?, view: View?, position: Int)
    }

    private val pager = ViewPager(context)
    private var items: List<Any?> = emptyList()
    private var layoutRes = -1
    private var loader: XBannerAdapter? = null
    private var click: OnItemClickListener? = null
    private var playing = false
    private val turn = object : Runnable {
        override fun run() {
            if (items.size > 1) pager.currentItem = (pager.currentItem + 1) % items.size
            postDelayed(this, 3000)
        }
    }

    init {
        addView(pager, -1, -1)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size
            override fun isViewFromObject(view: View, any: Any) = view === any
            override fun getItemPosition(any: Any) = POSITION_NONE
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = if (layoutRes == -1) ImageView(context) else LayoutInflater.from(context).inflate(layoutRes, container, false)
                val model = items[position]
                loader?.loadBanner(this@BannerView, model, page, position)
                page.setOnClickListener { click?.onItemClick(this@BannerView, model, it, position) }
                container.addView(page)
                return page
            }
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
    }

    fun loadImage(loader: XBannerAdapter?) { this.loader = loader }

    fun setOnItemClickListener(listener: OnItemClickListener?) { click = listener }

    /** Pages for [models], each inflated from [layoutRes] (-1: a plain ImageView); with no model, one page of [placeholderRes]. */
    fun setBannerData(models: List<*>?, placeholderRes: Int, layoutRes: Int) {
        this.layoutRes = layoutRes
        show(if (models.isNullOrEmpty()) listOf(placeholderRes) else models)
    }

    fun setData(models: List<*>?, @Suppress("UNUSED_PARAMETER") tips: List<String>?) {
        layoutRes = -1
        show(models ?: emptyList<Any>())
    }

    private fun show(models: List<*>) {
        items = models.toList()
        pager.adapter?.notifyDataSetChanged()
        pager.currentItem = 0
    }

    fun startAutoPlay() {
        stopAutoPlay()
        playing = true
        postDelayed(turn, 3000)
    }

    fun stopAutoPlay() {
        playing = false
        removeCallbacks(turn)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (playing) startAutoPlay()
    }
}
