/*
 * Backs a drop-down list: each row comes from item_drop_menu_list, with its first child showing
 * the item's key and its second child holding a check mark. The setters store the text size,
 * colour, check icon and selected index that getView reads on every call. Only setStrs refreshes
 * the list itself; values from the other setters appear when rows are next drawn.
 */
package com.zennoren.apk.xcnet.widget.drop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.apk.xcnet.R

class MenuListAdapter(
    context: Context,
    private var strs: Array<DropItem>
) :
    BaseAdapter() {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)
    private var TextSize = 13
    private var TextColor = Color.BLACK
    private var CheckIcon = 0
    private var SelectIndex = 0
    private var showCheck = false
    fun setStrs(strs: Array<DropItem>) {
        this.strs = strs
        // The selection returns to the first row so an index from the old array is not carried
        // over to the new one.
        SelectIndex = 0
        this.notifyDataSetChanged()
    }

    fun setSelectIndex(selectIndex: Int) {
        SelectIndex = selectIndex
    }

    fun setShowCheck(showCheck: Boolean) {
        this.showCheck = showCheck
    }

    fun setTextSize(textSize: Int) {
        TextSize = textSize
    }

    fun setTextColor(textColor: Int) {
        TextColor = textColor
    }

    fun setCheckIcon(checkIcon: Int) {
        CheckIcon = checkIcon
    }

    override fun getCount(): Int {
        return strs.size
    }

    override fun getItem(position: Int): Any {
        return strs[position] ?: ""
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled rows are reused. The layout must have a TextView at child 0 and an ImageView at
        // child 1, or these casts throw.
        val v =
            convertView ?: mLayoutInflater.inflate(R.layout.item_drop_menu_list, parent, false)
        val textView = (v as ViewGroup).getChildAt(0) as TextView
        val imageView = v.getChildAt(1) as ImageView
        // The image is hidden first because a recycled row may still show the check from another
        // position.
        imageView.visibility = View.GONE
        textView.textSize = TextSize.toFloat()
        textView.setTextColor(TextColor)

        val item = strs[position]
        textView.text = item?.key
        // The check shows only on the selected row when showCheck is on. A CheckIcon of 0 keeps
        // whatever image the layout already has.
        if (showCheck && SelectIndex == position) {
            imageView.visibility = View.VISIBLE
            if (CheckIcon != 0) {
                imageView.setImageResource(CheckIcon)
            }
        }
        return v
    }
}
