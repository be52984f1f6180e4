// Stand-in for the popup library (com.zendarel.popup): the builder that places a popup view and shows it.
package com.zendarel.popup

import android.content.Context
import android.view.View
import com.zendarel.popup.core.BasePopupView
import com.zendarel.popup.enums.PopupPosition

object Popup {
    @Suppress("UNUSED_PARAMETER")
    class Builder(context: Context?) {
        private var position = PopupPosition.Left
        private var anchor: View? = null
        private var autoInput = false

        fun popupPosition(position: PopupPosition) = apply { this.position = position }
        fun atView(view: View) = apply { anchor = view }
        fun autoOpenSoftInput(open: Boolean) = apply { autoInput = open }
        /** The drawer always covers the status bar. */
        fun hasStatusBarShadow(shadow: Boolean) = this
        /** Popups are kept for the next show. */
        fun isDestroyOnDismiss(destroy: Boolean) = this

        fun asCustom(view: BasePopupView): BasePopupView {
            view.position = position
            view.anchor = anchor
            view.autoInput = autoInput
            return view
        }
    }
}
