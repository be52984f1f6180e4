// Helper shared by the com.zendarel.* stand-ins: density-independent pixels.
package com.zendarel.view

import android.content.Context

internal fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
