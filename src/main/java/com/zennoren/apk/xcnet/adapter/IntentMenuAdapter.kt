/*
 * Renders a mixed menu list in which each IntentMenu's itemType selects one of twelve layouts
 * registered in init. For types 0 to 5, convert fills in text and icons, and it reads extra fields
 * only when the item is a MarkMenu or an AssetMenu. Types 6 to 11 only have their child clicks
 * wired, and those clicks are handled by the adapter's child click listener. The empty view is
 * held back and attached only after data arrives through setNewData or addData.
 */
package com.zennoren.apk.xcnet.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.ext.AssetMenu
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.bean.ext.MarkMenu
import com.zennoren.apk.xcnet.widget.TriangleLabelView
import com.zendarel.kotlin.warp.loadBitmap

class IntentMenuAdapter(private val mGlide: RequestManager? = null) : BaseMultiItemQuickAdapter<IntentMenu, BaseViewHolder>(ArrayList()) {

    /**
     * Holds the empty view that setEmptyView sets aside, until the first setNewData or addData
     * call attaches it.
     */
    private var mEmptyView: View? = null

    init {
        addItemType(0, R.layout.item_shop_center_menu)
        addItemType(1, R.layout.item_top_image_menu)
        addItemType(2, R.layout.item_mark_menu)
        addItemType(3, R.layout.item_asset_menu)
        addItemType(4, R.layout.item_user_image_menu)
        addItemType(5, R.layout.item_user_footer_menu)
        addItemType(6, R.layout.item_yuesao_console)
        addItemType(7, R.layout.item_yuesao_school)
        addItemType(8, R.layout.item_yuesao_tools)
        // Registration order doesn't matter here, because type 11 maps to its layout by key like
        // the others.
        addItemType(11, R.layout.item_huiyuan_baby)
        addItemType(9, R.layout.item_huiyuan_console)
        addItemType(10, R.layout.item_huiyuan_tools)
    }

    override fun convert(helper: BaseViewHolder?, item: IntentMenu?) {
        // Nulls are skipped so every branch below can use helper and item directly.
        if(item == null || helper == null){
            return
        }
        when (item.itemType) {
            0 -> {
                helper.setText(R.id.tv_menu_name, item.title)
                helper.setImageResource(R.id.iv_menu_icon, item.icon)
            }

            // Types 1 and 4 bind the same way, with the icon drawn above the title.
            1, 4 -> {
                helper.setText(R.id.tv_menu_name, item.title)
                val textView = helper.getView<TextView>(R.id.tv_menu_name)
                setCompoundDrawables(textView, item.icon)
            }

            2 -> {
                helper.setText(R.id.tv_menu_name, item.title)
                val textView = helper.getView<TextView>(R.id.tv_menu_name)
                setCompoundDrawables(textView, item.icon)
                // Plain type 2 items stop here with just a title and icon; the label is bound only
                // for a MarkMenu.
                if (item !is MarkMenu) {
                    return
                }
                // The triangle label is visible when show is true and gone otherwise.
                helper.setGone(R.id.tlv_msg, item.show)
                val tlv = helper.getView<TriangleLabelView>(R.id.tlv_msg)
                tlv.setPrimaryText(item.msg)
            }

            3 -> {
                helper.setText(R.id.tv_menu_name, item.title)
                helper.setImageResource(R.id.iv_menu_icon, item.icon)
                // Only an AssetMenu carries a msg, so other type 3 items get only a title and
                // icon.
                if (item !is AssetMenu) {
                    return
                }
                helper.setText(R.id.tv_menu_msg, item.msg)
            }
            5 -> {
                val imageView = helper.getView<ImageView>(R.id.iv_menu_icon)
                // With the default null RequestManager, the logo is never loaded for type 5 rows.
                mGlide?.loadBitmap(item.logo, imageView)
            }
            6 -> {
                // Types 6 to 11 use fixed layouts with no item data bound; each of them only
                // registers its buttons for child clicks.
                helper.addOnClickListener(R.id.tv_ys_vita)
                helper.addOnClickListener(R.id.tv_ys_schedule)
                helper.addOnClickListener(R.id.tv_ys_grabbing)
                helper.addOnClickListener(R.id.tv_ys_assess)
                helper.addOnClickListener(R.id.tv_ys_order)
                helper.addOnClickListener(R.id.tv_ys_log)
                helper.addOnClickListener(R.id.tv_ys_evaluate)
                helper.addOnClickListener(R.id.tv_ys_work)
            }
            7 -> {
                helper.addOnClickListener(R.id.tv_ys_class)
                helper.addOnClickListener(R.id.tv_ys_welfare)
                helper.addOnClickListener(R.id.tv_ys_manual)
            }
            8 -> {
                helper.addOnClickListener(R.id.tv_ys_code)
                helper.addOnClickListener(R.id.tv_ys_member)
                helper.addOnClickListener(R.id.tv_ys_help)
                helper.addOnClickListener(R.id.tv_ys_phone)
            }

            9 -> {
                helper.addOnClickListener(R.id.tv_yy_address)
                helper.addOnClickListener(R.id.tv_yy_order)
                helper.addOnClickListener(R.id.tv_yy_service)
            }

            10 -> {
                helper.addOnClickListener(R.id.tv_yy_class)
                helper.addOnClickListener(R.id.tv_yy_collect)
                helper.addOnClickListener(R.id.tv_yy_online)
                helper.addOnClickListener(R.id.tv_yy_setting)
                helper.addOnClickListener(R.id.tv_yy_welfare)
                helper.addOnClickListener(R.id.tv_yy_work)
                helper.addOnClickListener(R.id.tv_yy_contract)
            }

            11 -> {
                helper.addOnClickListener(R.id.tv_yy_baby)
                helper.addOnClickListener(R.id.tv_yy_phone)
                helper.addOnClickListener(R.id.tv_yy_log)
                helper.addOnClickListener(R.id.tv_yy_record)
            }
        }
    }

    private fun setCompoundDrawables(view: TextView, drawables: Int) {
        val resources = view.context.resources
        val drawable = resources.getDrawable(drawables)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // Bounds are set first because setCompoundDrawables draws at the drawable's own bounds;
        // the icon is placed above the text.
        view.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * Overridden to defer the empty view: it is stored rather than attached, so nothing shows as
     * empty before any data has been set.
     */
    override fun setEmptyView(emptyView: View?) {
        mEmptyView = emptyView
    }

    override fun setNewData(data: List<IntentMenu>?) {
        // Null entries are dropped before the list is handed to the base class; a null list is
        // passed on as null.
        super.setNewData(data?.filterNotNull())
        // The stored view is attached after data arrives, and only if the base class has no empty
        // view yet.
        if (emptyView == null && mEmptyView != null) {
            super.setEmptyView(mEmptyView!!)
        }
    }

    override fun addData(newData: Collection<IntentMenu>) {
        // Works the same way as setNewData: null entries are removed, and the deferred empty view
        // is attached if it is still missing.
        super.addData(newData.filterNotNull())
        if (emptyView == null && mEmptyView != null) {
            super.setEmptyView(mEmptyView!!)
        }
    }
}
