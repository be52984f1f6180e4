/*
 * Shows a list in a centred BaseDialog, with an optional title. The views are bound in
 * setUiBeforShow each time the dialog starts. The dialog is itself the ListView's click listener
 * and forwards each click to the listener given through setItemClickListener. Every companion
 * builder goes through create, so each list closes on an outside touch. The lambda and vararg
 * overloads wrap their callback in an OnItemClickListener that passes on only the list view and
 * the position.
 */
package com.zendarel.kotlin.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.warp.drawable
import com.zendarel.kotlin.warp.setGone

/**
 * A list to pick one item from, shown by its toString() ([IconText] items with their icon). A click
 * dismisses the dialog, then reaches the item click listener.
 */
class MaterialListDialog(context: Context?, private val items: List<*>?, private val title: CharSequence? = null)
    : BaseDialog<MaterialListDialog>(context), AdapterView.OnItemClickListener {

    /**
     * Because toString returns text, ArrayAdapter's default binding shows the label, and getView
     * only adds the icon.
     */
    class IconText(val icon: Int, val text: String) {
        override fun toString(): String = text
    }

    private var mListener: AdapterView.OnItemClickListener? = null

    fun setItemClickListener(listener: AdapterView.OnItemClickListener?) {
        mListener = listener
    }

    override fun onCreateView(): View = View.inflate(context, R.layout.kotlin_dialog_list, null)

    override fun setUiBeforShow() {
        findViewById<TextView>(R.id.kotlin_tv_title)?.let {
            it.text = title
            // Passes whether a title was given, so an empty title still counts as given.
            it.setGone(title != null)
        }
        val listView = findViewById<ListView>(R.id.kotlin_lv_items) ?: return
        // A null item list gives an empty adapter instead of failing. The adapter is built anew on
        // every start, so showing the same dialog again binds the same items again.
        listView.adapter = object : ArrayAdapter<Any?>(context, R.layout.kotlin_item_list, items ?: emptyList<Any?>()) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                // Items that are not IconText pass 0 as the icon resource.
                view.drawable((getItem(position) as? IconText)?.icon ?: 0)
                return view
            }
        }
        listView.onItemClickListener = this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Dismisses first, so the dialog is already closed when the outside listener runs.
        dismiss()
        mListener?.onItemClick(parent, view, position, id)
    }

    companion object {

        /**
         * A null listener is allowed: a click then only dismisses the dialog.
         */
        fun create(context: Context?, items: List<*>?, listener: AdapterView.OnItemClickListener?, title: CharSequence? = null): MaterialListDialog {
            return MaterialListDialog(context, items, title).apply {
                setItemClickListener(listener)
                setCanceledOnTouchOutside(true)
            }
        }

        fun show(context: Context?, items: List<*>?, listener: AdapterView.OnItemClickListener?): MaterialListDialog {
            return create(context, items, listener).apply { show() }
        }

        fun show(context: Context?, title: CharSequence?, items: List<*>?, listener: AdapterView.OnItemClickListener?): MaterialListDialog {
            return create(context, items, listener, title).apply { show() }
        }

        /**
         * The listener gets the list view and the clicked position.
         */
        fun show(context: Context?, items: Array<String>, listener: (AdapterView<*>?, Int) -> Unit): MaterialListDialog {
            return show(context, items.toList(), AdapterView.OnItemClickListener { parent, _, position, _ -> listener(parent, position) })
        }

        /**
         * The vararg String overload and the Array<String> overload would share one JVM signature,
         * so this one gets its own name.
         */
        @JvmName("showItems")
        fun show(context: Context?, vararg items: String, listener: (AdapterView<*>?, Int) -> Unit): MaterialListDialog {
            // The spread copies the vararg array into a new array for the Array overload.
            return show(context, arrayOf(*items), listener)
        }

        /**
         * A list only to look at, closed by touching outside or back.
         */
        fun showCancelable(context: Context?, items: List<*>?): MaterialListDialog {
            // Passing no listener means a click only closes the list.
            return show(context, items, null)
        }
    }
}
