/*
 * Declares callbacks for a column click and for choosing a row item.
 */
package com.zennoren.apk.xcnet.widget.drop

import android.view.View

interface OnSelectedListener {
    fun onClick(view: View?, columnIndex: Int): Boolean

    fun onSelected(view: View?, dropItem: DropItem?, rowIndex: Int, columnIndex: Int)
}
