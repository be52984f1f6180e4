// Stand-in for the popup library (com.zendarel.popup): a panel dropped below its anchor view, shading the rest.
package com.zendarel.popup.impl

import android.content.Context
import android.view.Gravity
import com.zendarel.popup.core.BasePopupView

abstract class PartShadowPopupView(context: Context) : BasePopupView(context) {
    override fun contentParams() = LayoutParams(-1, -2, Gravity.TOP)
}
