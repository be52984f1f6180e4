/*
 * Model of one grid button: title, icon resource, image URL, payload.
 */
package com.zennoren.apk.xcnet.widget.mt

interface IButtonModel<T> {
    fun getTitle(): String

    fun getIcon(): Int
    fun getIconCover(): String
    fun getData(): T
}
