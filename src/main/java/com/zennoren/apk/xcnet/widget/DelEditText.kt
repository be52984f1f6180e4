/*
 * An edit text that shows a delete icon at its right edge while it holds text and can be edited,
 * and clears the text when a touch lifts inside that icon's area. It registers itself as its own
 * text watcher, so every change rechecks the icon. Disabling stashes the key listener and text
 * colours and greys the text; re-enabling restores them, so the view is read-only while disabled.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.method.KeyListener
import android.util.AttributeSet
import android.view.MotionEvent
import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.util.DisplayUtil

open class DelEditText : FuckNubiaEditText,
    FuckNubiaEditText.OnTextWatcher {

    private var mContext: Context? = null
    private var mImgAble: Drawable? = null
    /**
     * The key listener and colours saved by setEnabled(false), restored on the next enable.
     */
    private var mKeyListener: KeyListener? = null
    private var mColor: ColorStateList? = null

    constructor(context: Context?) : super(context) {
        this.mContext = context
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        this.mContext = context
        init()
    }

    private fun init() {
        // Loaded once; onTouchEvent only tests the icon area while this is non-null.
        mImgAble = mContext?.resources?.getDrawable(R.drawable.ic_deledittext_del)
        addTextChangedListener(this)
        setDrawable()
    }

    override fun setKeyListener(input: KeyListener?) {
        super.setKeyListener(input)
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Restores only if an earlier disable stashed a listener, so enabling a view that was
        // never disabled leaves its listener and colour alone.
        if (enabled && mKeyListener != null) {
            this.keyListener = mKeyListener
            mColor?.let { setTextColor(it) }
        } else if (!enabled) {
            // Saves only when a listener is present, so a second disable in a row does not
            // overwrite the stash with null and grey.
            if (this.keyListener != null) {
                mKeyListener = this.keyListener
                mColor = textColors
            }
            this.keyListener = null
            setTextColor(Color.parseColor("#666666"))
        }
        setDrawable()
    }

    private fun setDrawable() {
        // The icon needs all four: text, enabled, a key listener and clickable; if any is missing,
        // every compound drawable is cleared.
        if (length() < 1 || !isEnabled || this.keyListener == null || !isClickable)
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        else {
            compoundDrawablePadding = DisplayUtil.dp2px(context, 5f)
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, mImgAble, null)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mImgAble != null && event.action == MotionEvent.ACTION_UP) {
            val eventX = event.rawX.toInt()
            val eventY = event.rawY.toInt()
            val rect = Rect()
            getGlobalVisibleRect(rect)
            // The hit area is the rightmost 50 px of the on-screen visible rect, compared with raw
            // screen coordinates; for example, a rect spanning x 100..400 gives 350..400.
            rect.left = rect.right - 50
            if (rect.contains(eventX, eventY) && isEnabled && keyListener != null) this.setText(
                ""
            )
        }
        // The event still goes to the superclass after a clear.
        return super.onTouchEvent(event)
    }

    override fun afterTextChanged(s: Editable?) {
        setDrawable()
    }

    public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = super<FuckNubiaEditText>.onTextChanged(s, start, before, count)
}
