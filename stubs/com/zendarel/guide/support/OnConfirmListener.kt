// Stand-in for the guide overlay library (com.zendarel.guide): told when the guide's button is pressed.
package com.zendarel.guide.support

import android.view.View
import com.zendarel.guide.EasyGuide

fun interface OnConfirmListener {
    fun onConfirm(view: View, guide: EasyGuide)
}
