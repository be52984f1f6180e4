/*
 * AssetMenu of type CORNER_MARK by default, adding a show flag that starts false.
 */
package com.zennoren.apk.xcnet.bean.ext

import android.content.Intent

class MarkMenu(
    title: String = "",
    icon: Int = 0,
    type: Int = CORNER_MARK,
    intent: Intent? = null,
    msg: String = "",
    var show: Boolean = false
) : AssetMenu(title, icon, type, intent,msg)
