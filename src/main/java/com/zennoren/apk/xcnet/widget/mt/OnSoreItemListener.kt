/*
 * Receives the SoreButton and the model of its clicked grid item.
 */
package com.zennoren.apk.xcnet.widget.mt

interface OnSoreItemListener {

    fun onItemClick(view: SoreButton, data: IButtonModel<*>)
}
