// Stand-in for the chat UI kit's long-press menu (com.zendarel.message): a row of items in a PopupWindow
// shown at a screen point, reporting the tapped item with its message.
package com.zendarel.message.messages

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.zendarel.message.commons.models.IMessage
import com.zendarel.view.dp

class QPopWindow private constructor(private val context: Context) {
    interface OnPopListItemClickListener {
        fun onPopListItemClick(view: View?, message: IMessage?, position: Int)
    }

    val builder = Builder()

    inner class Builder {
        private var anchor: View? = null
        private var message: IMessage? = null
        private var items: Array<String> = emptyArray()
        private var x = 0
        private var y = 0
        private var listener: OnPopListItemClickListener? = null

        fun bindView(view: View?, message: IMessage?) = apply { anchor = view; this.message = message }
        fun setPopupItemList(items: Array<String>) = apply { this.items = items }
        fun setPointers(x: Int, y: Int) = apply { this.x = x; this.y = y }
        fun setOnPopListItemClickListener(l: OnPopListItemClickListener?) = apply { listener = l }

        fun show() {
            val view = anchor ?: return
            val row = LinearLayout(context).apply { setBackgroundColor(Color.DKGRAY) }
            val popup = PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            items.forEachIndexed { i, title ->
                row.addView(TextView(context).apply {
                    text = title
                    setTextColor(Color.WHITE)
                    setPadding(context.dp(12), context.dp(8), context.dp(12), context.dp(8))
                    setOnClickListener { popup.dismiss(); listener?.onPopListItemClick(it, message, i) }
                })
            }
            popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popup.showAtLocation(view, Gravity.NO_GRAVITY, x, y)
        }
    }

    companion object {
        @JvmStatic fun getInstance(context: Context) = QPopWindow(context)
    }
}
