// Stand-in for the popup library (com.zendarel.popup): a full-height drawer at the left or right edge.
package com.zendarel.popup.core

import android.content.Context
import android.view.Gravity
import com.zendarel.popup.enums.PopupPosition

abstract class DrawerPopupView(context: Context) : BasePopupView(context) {
    override fun contentParams() = LayoutParams((resources.displayMetrics.widthPixels * 0.8f).toInt(), -1,
            if (position == PopupPosition.Right) Gravity.END else Gravity.START)
}
