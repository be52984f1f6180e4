/*
 * Binds help and FAQ entries to item_help rows, using each item's toString() as the row text.
 * Unless module is -1, each row also gets a left icon chosen by its position and a right arrow.
 * The module picks which icon set is used, and the icons repeat in a cycle when there are more
 * rows than icons.
 */
package com.zennoren.apk.xcnet.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.HelpQuestion

/**
 * 帮助和常见问题的适配器
 */
class HelpAdapter(private val module: Int) : BaseHolderAdapter<Any, BaseViewHolder>(R.layout.item_help, 10) {

    override fun convertNotNull(helper: BaseViewHolder, item: Any) {
        val nameView = helper.getView<TextView>(R.id.tv_help_name)
        // module为-1时不显示图标
        if (module != -1) {
            // Subtracting the header count turns the adapter position into a data index, so header
            // rows don't shift the icon cycle.
            val position = helper.layoutPosition - headerLayoutCount
            val drawables = getDrawables(position, module)
            setCompoundDrawables(nameView, drawables)
        }
        nameView.text = item.toString()
    }

    private fun setCompoundDrawables(view : TextView, drawables : Int){
        val resources = view.context.resources
        val drawable = resources.getDrawable(drawables)
        val navigation = resources.getDrawable(R.drawable.user_space_arrow)
        // Bounds must be set first because setCompoundDrawables draws each drawable at its own
        // bounds; here each uses its minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        navigation.setBounds(0, 0, navigation.minimumWidth, navigation.minimumHeight)
        view.setCompoundDrawables(drawable, null, navigation, null)
    }

    /**
     * 获取图标
     */
    private fun getDrawables(position: Int, module: Int): Int {
        // Module 3 selects the user icons and any other value selects the shop icons; the modulo
        // wraps the index, e.g. index 7 with 3 icons picks icon 1.
        return if (module == 3) {
            HelpQuestion.USER_DRAWABLES[position % HelpQuestion.USER_DRAWABLES.size]
        } else {
            HelpQuestion.SHOP_DRAWABLES[position % HelpQuestion.SHOP_DRAWABLES.size]
        }
    }
}
