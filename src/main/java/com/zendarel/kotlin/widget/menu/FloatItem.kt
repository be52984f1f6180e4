package com.zendarel.kotlin.widget.menu

import android.graphics.Bitmap

/**
 * One entry of the floating menu.
 */
class FloatItem(val title: String, val icon: Bitmap?)
