/*
 * Holds one menu entry; the adapter shows key as row text.
 */
package com.zennoren.apk.xcnet.widget.drop

open class DropItem(
    var key: String,
    var value: String,
)
