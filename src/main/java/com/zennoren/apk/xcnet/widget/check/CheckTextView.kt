/*
 * Text view that acts as a checkbox: it recolours its text and all four compound drawables with a
 * checked colour, and reverts to the text colour it was inflated with. Clicks go through onClick,
 * where an OnCheckedChangeListener can veto the change via beforeCheckedChanged. toggle then
 * recolours and reports onCheckedChanged. setCheckedNoChange changes the state without that
 * report.
 */
package com.zennoren.apk.xcnet.widget.check

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.util.ImageUtil

/**
 * 自定义CheckBox, 支持选中后切换字体颜色和图标
 */

class CheckTextView : TextView, ICheckView {

    private var mOnCheckedChangeListener: ICheckView.OnCheckedChangeListener? = null
    private var mCurrentTextColor = Color.parseColor("#000000")
    private var mCheckedColor = Color.parseColor("#FF9911")
    private var mChecked: Boolean = false

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The inflated text colour becomes the unchecked colour that toggle returns to.
        mCurrentTextColor = currentTextColor
        val custom = context?.obtainStyledAttributes(attrs, R.styleable.CheckTextView, defStyleAttr, 0)
        // 下标1: 是否选中, 下标0: 选中时的字体颜色
        mChecked = custom?.getBoolean(1, false) ?: false
        mCheckedColor = custom?.getColor(0, Color.parseColor("#FF9911")) ?: Color.parseColor("#FF9911")
        custom?.recycle()
        // A checked XML state is reset to false and then toggled, so the checked colours go
        // through the same path as a click. No listener is set yet, so nothing is reported.
        if (mChecked) {
            mChecked = false
            toggle()
        }
        // The view listens to itself, and the override below ignores outside listeners, so every
        // click reaches onClick.
        super.setOnClickListener(this)
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
    }

    fun setOnCheckedChangeListener(mOnCheckedChangeListener: ICheckView.OnCheckedChangeListener) {
        this.mOnCheckedChangeListener = mOnCheckedChangeListener
    }

    override fun onClick(v: View?) {
        mOnCheckedChangeListener?.apply {
            if (this.beforeCheckedChanged(this@CheckTextView)) {
                toggle()
            }
        } ?: toggle()
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        mChecked = !mChecked
        // Unchecking tints the drawables with the saved text colour rather than restoring their
        // original colours.
        val tintColor = if (mChecked) mCheckedColor else mCurrentTextColor
        setTextColor(tintColor)
        //处理四个方向的图片颜色
        val newDrawables = arrayOfNulls<Drawable>(compoundDrawables.size)
        for ((index, drawable) in compoundDrawables.withIndex()) {
            newDrawables[index] = tintDrawable(drawable, tintColor)
            // Bounds come from the source drawable's minimum size, because setCompoundDrawables
            // uses bounds as already set. For a null slot the safe call skips the whole call,
            // arguments included.
            newDrawables[index]?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        setCompoundDrawables(newDrawables[0], newDrawables[1], newDrawables[2], newDrawables[3])
        mOnCheckedChangeListener?.onCheckedChanged(this, mChecked)
    }

    override fun setChecked(checked: Boolean) {
        if (mChecked == checked) {
            return
        }
        toggle()
    }

    /**
     * Detaches the listener around setChecked so the state and colours change without
     * onCheckedChanged, then puts it back.
     */
    fun setCheckedNoChange(checked: Boolean) {
        val temp = mOnCheckedChangeListener
        mOnCheckedChangeListener = null
        setChecked(checked)
        mOnCheckedChangeListener = temp
    }

    /**
     * 改变选中Drawable颜色
     */
    private fun tintDrawable(drawable: Drawable?, tintColor: Int): Drawable? {
        return if (drawable == null) {
            null
        } else {
            val inBitmap = ImageUtil.drawable2Bitmap(drawable)
            val outBitmap = Bitmap.createBitmap(inBitmap.width, inBitmap.height, inBitmap.config)
            val canvas = Canvas(outBitmap)
            val paint = Paint()
            // SRC_IN keeps each pixel's alpha from the drawable and replaces its colour with the
            // tint, so the icon's shape stays and only its colour changes.
            paint.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(inBitmap, 0f, 0f, paint)
            ImageUtil.bitmap2Drawable(context, outBitmap)
        }
    }

}
