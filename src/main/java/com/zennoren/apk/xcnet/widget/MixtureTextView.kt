package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet
import com.zendarel.kotlin.util.DisplayUtil

/** A bold goods title with an optional image (the "抓" mark) in front of it; setImage(0) removes it. */
class MixtureTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        setTextColor(Color.parseColor("#333333"))
        typeface = Typeface.DEFAULT_BOLD
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        compoundDrawablePadding = DisplayUtil.dp2px(context, 3f)
    }

    fun setImage(res: Int) {
        setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
    }
}
