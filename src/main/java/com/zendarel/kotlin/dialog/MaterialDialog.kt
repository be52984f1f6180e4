package com.zendarel.kotlin.dialog

import android.content.Context

import com.zennoren.apk.xcnet.R

/**
 * A titled dialog with its buttons at the bottom end; the content may hold clickable links.
 */
class MaterialDialog(context: Context?) : NormalDialog(context, R.layout.kotlin_dialog_material) {

    companion object {

        /**
         * Asks to accept [content] (such as the privacy terms): the listener gets 1 for refuse and
         * 2 for accept. It can only be left through a button.
         */
        fun show(context: Context?, content: CharSequence?, listener: (Int) -> Unit): MaterialDialog {
            val dialog = MaterialDialog(context)
            dialog.title("温馨提示").content(content).buttons("不同意", "同意") { _, index -> listener(index) }
            dialog.setCancelable(false)
            dialog.show()
            return dialog
        }

        /**
         * Shows [content] to read, with one button to close it.
         */
        fun showSingle(context: Context?, content: CharSequence?): MaterialDialog {
            val dialog = MaterialDialog(context)
            dialog.title("温馨提示").content(content).buttons("我知道了")
            dialog.show()
            return dialog
        }
    }
}
