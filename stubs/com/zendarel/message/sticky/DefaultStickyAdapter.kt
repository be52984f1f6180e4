// Stand-in for the chat UI kit's contact list (com.zendarel.message): contacts sorted by pinyin letter, each
// letter group headed by its letter; a swipe reveals note and delete buttons; in select mode taps tick contacts.
package com.zendarel.message.sticky

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zendarel.message.commons.models.ISticky
import com.zendarel.message.pinyin.PinyinUtil
import com.zendarel.ui.R
import com.zendarel.view.SwipeMenuLayout
import com.zendarel.view.dp

@Suppress("UNUSED_PARAMETER")
class DefaultStickyAdapter(view: ContactsView, private val list: MutableList<ISticky>, private val select: Boolean) :
        RecyclerView.Adapter<DefaultStickyAdapter.Holder>() {
    interface OnItemClickListener { fun onItemClick(position: Int, convertView: View?, friend: ISticky?) }
    interface OnItemLongClickListener { fun onItemLongClick(position: Int, convertView: View?, friend: ISticky?): Boolean }

    private var click: OnItemClickListener? = null
    private var longClick: OnItemLongClickListener? = null

    fun setOnItemClickListener(l: OnItemClickListener?) { click = l }
    fun setOnItemLongClickListener(l: OnItemLongClickListener?) { longClick = l }

    fun setDate(data: List<ISticky>) {
        list.clear()
        list.addAll(data.sortedWith(compareBy<ISticky> { if (it.letter == "#") "[" else it.letter }
                .thenComparator { a, b -> PinyinUtil.collator.compare(a.displayName ?: "", b.displayName ?: "") }))
        notifyDataSetChanged()
    }

    fun getSelectList(): List<ISticky> = list.filter { it.isSelect }

    fun remove(item: ISticky?) {
        val index = list.indexOf(item ?: return)
        if (index < 0) return
        list.removeAt(index)
        notifyDataSetChanged()
    }

    fun letterAt(position: Int): String? = list.getOrNull(position)?.letter

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.letter.text = item.letter
        holder.letter.visibility = if (position > 0 && letterAt(position - 1) == item.letter) View.GONE else View.VISIBLE
        holder.name.text = item.displayName
        Glide.with(holder.avatar).load(item.avatar).into(holder.avatar)
        holder.check.visibility = if (select) View.VISIBLE else View.GONE
        holder.check.isChecked = item.isSelect
        holder.note.visibility = if (select) View.GONE else View.VISIBLE
        holder.delete.visibility = holder.note.visibility
        holder.content.setOnClickListener {
            if (select) {
                item.isSelect = !item.isSelect
                holder.check.isChecked = item.isSelect
            } else click?.onItemClick(holder.adapterPosition, it, item)
        }
        holder.content.setOnLongClickListener { !select && longClick?.onItemLongClick(holder.adapterPosition, it, item) == true }
        holder.note.setOnClickListener { holder.swipe.close(); click?.onItemClick(holder.adapterPosition, it, item) }
        holder.delete.setOnClickListener { holder.swipe.close(); click?.onItemClick(holder.adapterPosition, it, item) }
    }

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LinearLayout(parent.context)) {
        private val c = parent.context
        val letter = TextView(c).apply { setBackgroundColor(0xFFEEEEEE.toInt()); setPadding(c.dp(12), c.dp(2), 0, c.dp(2)) }
        val check = CheckBox(c).apply { isClickable = false }
        val avatar = ImageView(c)
        val name = TextView(c).apply { setTextColor(Color.BLACK); textSize = 15f; setPadding(c.dp(10), 0, 0, 0) }
        val content = LinearLayout(c).apply {
            gravity = android.view.Gravity.CENTER_VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(c.dp(12), c.dp(8), c.dp(12), c.dp(8))
            addView(check); addView(avatar, c.dp(40), c.dp(40)); addView(name)
        }
        val note = button("备注", R.id.bt_note, Color.GRAY)
        val delete = button("删除", R.id.bt_delete, Color.RED)
        val swipe = SwipeMenuLayout(c).apply {
            addView(content, -1, -2); addView(note, c.dp(70), -1); addView(delete, c.dp(70), -1)
        }

        private fun button(title: String, viewId: Int, color: Int) = TextView(c).apply {
            id = viewId; text = title; gravity = android.view.Gravity.CENTER; setTextColor(Color.WHITE); setBackgroundColor(color)
        }

        init {
            (itemView as LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(-1, -2)
                addView(letter, -1, -2); addView(swipe, -1, -2)
            }
        }
    }
}
