/*
 * Image view that acts as a checkbox: each click flips a checked flag and swaps between the image
 * it was inflated with and an optional checked-state resource. Clicks are routed to its own
 * onClick. There an OnCheckedChangeListener can veto the change through beforeCheckedChanged
 * before toggle runs, and it receives onCheckedChanged afterwards.
 */
package com.zennoren.apk.xcnet.widget.check

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.zennoren.apk.xcnet.R

/**
 * 自定义CheckBox，支持选中后切换不同的图片
 */
class CheckImageView : ImageView, ICheckView {

    private var mOnCheckedChangeListener: ICheckView.OnCheckedChangeListener? = null

    private var mCheckDrawable = -1 //选中状态时显示的图片资源id
    private var mDrawable:Drawable? = null //非选中状态下显示的图片
    private var mChecked: Boolean = false

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mCheckDrawable = -1
        // Saves the image set at inflation before any checked image replaces it, so toggle can
        // restore it on uncheck.
        mDrawable = drawable
        val custom = context?.obtainStyledAttributes(attrs, R.styleable.CheckImageView,
                defStyleAttr, 0)
        // 下标0: 是否选中, 下标1: 选中时的图片
        mChecked = custom?.getBoolean(0, false) ?: false
        mCheckDrawable = custom?.getResourceId(1, -1) ?: -1
        custom?.recycle()
        if (mChecked && mCheckDrawable != -1) {
            setImageResource(mCheckDrawable)
        }
        // The view is its own click listener, and the override below drops any other listener
        // passed in, so clicks always reach onClick.
        super.setOnClickListener(this)
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
    }

    fun setOnCheckedChangeListener(mOnCheckedChangeListener: ICheckView.OnCheckedChangeListener) {
        this.mOnCheckedChangeListener = mOnCheckedChangeListener
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        mChecked = !mChecked
        if (mChecked && mCheckDrawable != -1) {
            setImageResource(mCheckDrawable)
        } else {
            setImageDrawable(mDrawable)
        }
        mOnCheckedChangeListener?.onCheckedChanged(this, mChecked)
    }

    /**
     * Asking for the current state returns early, so the listener hears nothing.
     */
    override fun setChecked(checked: Boolean) {
        if (mChecked == checked) {
            return
        }
        toggle()
    }

    /**
     * apply yields the non-null listener, so the elvis branch toggles unconditionally only when no
     * listener is set. Otherwise beforeCheckedChanged must return true.
     */
    override fun onClick(v: View?) {
        mOnCheckedChangeListener?.apply {
            if (this.beforeCheckedChanged(this@CheckImageView)) {
                toggle()
            }
        } ?: toggle()
    }
}
