// Stand-in for the video player library's utils (com.zendarel.video): finds the activity behind a context.
package com.zendarel.video

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object JZUtils {
    @JvmStatic fun scanForActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> scanForActivity(context.baseContext)
        else -> null
    }
}
