/*
 * Builds a multi-choice dialog for picking preferred styles and reports the picks as one string.
 * create pre-checks each item whose text appears anywhere in style and collects it into the
 * caller's mList, then keeps mList in step with each check change. The positive button passes
 * mList.toString(), such as "[A, B]", to callback. Since the matching is by substring, feeding
 * that string back in as style checks the same items again.
 */
package com.zennoren.apk.xcnet.dialog

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog

class StyleChoiceDialog : android.support.v7.app.AlertDialog {

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    private val mList = ArrayList<String>()
    companion object {
        fun create(context: Context, items: Array<String>, mList: ArrayList<String>, style: String?, callback: (style: String) -> Unit): AlertDialog {
            val builder = android.support.v7.app.AlertDialog.Builder(context, 3)
            builder.setTitle("偏好风格")
            val insterestingFlags = BooleanArray(items.size)
            for (i in 0 until items.size) {
                if (style != null && style.contains(items[i])) {
                    insterestingFlags[i] = true
                    mList.add(items[i])
                } else {
                    insterestingFlags[i] = false
                }
            }
            builder.setMultiChoiceItems(items, insterestingFlags) { dialog, which, isChecked ->
                val item = items[which]
                if (isChecked && !mList.contains(item)) {
                    mList.add(item)
                } else {
                    // Unchecking lands here and removes the item; remove does nothing if the item
                    // is absent.
                    mList.remove(item)
                }
            }
            builder.setPositiveButton("确定") { dialog, which ->
                val result = mList.toString()
                dialog.dismiss()
                callback(result)
            }
            return builder.create()
        }
    }
}
