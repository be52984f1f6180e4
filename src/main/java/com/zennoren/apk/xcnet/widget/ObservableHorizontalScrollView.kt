package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** A HorizontalScrollView that reports its scroll changes to a listener. */
class ObservableHorizontalScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {

    interface ScrollViewListener {
        fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int)
    }

    private var mListener: ScrollViewListener? = null

    fun setScrollViewListener(listener: ScrollViewListener?) {
        mListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        mListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
