package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.util.AttributeSet
import android.view.View
import com.zennoren.apk.xcnet.widget.impl.OffsetChangedImpl

/** The app bar of the centre screens; the title bar over it takes colour as the bar collapses. */
class TitleBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppBarLayout(context, attrs) {

    fun addOffsetChangedImpl(title: View?) {
        addOnOffsetChangedListener(OffsetChangedImpl(title))
    }
}
