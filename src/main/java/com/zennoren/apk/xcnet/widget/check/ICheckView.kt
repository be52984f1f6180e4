/*
 * Checkbox contract: Checkable state, self-handled clicks, and a listener that can veto and then
 * observe each change.
 */
package com.zennoren.apk.xcnet.widget.check

import android.view.View
import android.widget.Checkable

/**
 * CheckBox接口
 */

interface ICheckView : Checkable, View.OnClickListener {
    interface OnCheckedChangeListener {
        fun beforeCheckedChanged(view: ICheckView): Boolean

        fun onCheckedChanged(view: ICheckView, isChecked: Boolean)
    }
}
