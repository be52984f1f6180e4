/*
 * IntentMenu entry of type ASSET_MENU by default, adding an optional msg text.
 */
package com.zennoren.apk.xcnet.bean.ext

import android.content.Intent

open class AssetMenu(
    title: String = "",
    icon: Int = 0,
    type: Int = ASSET_MENU,
    intent: Intent? = null,
    var msg: String? = ""
) : IntentMenu(title, icon, type, intent)
