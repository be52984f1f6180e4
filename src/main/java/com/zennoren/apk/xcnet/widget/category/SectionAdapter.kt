/*
 * Binds a two-level sectioned list: header rows show the SectionBean header text, and content rows
 * show an IRightBean's title, selection colours and icon. convert picks the icon source from the
 * cover string. An all-digit cover names a bundled mipmap that is looked up by name at runtime,
 * and any other cover is handed to Glide. CLASS lists the bundled icon ids in index order.
 */
package com.zennoren.apk.xcnet.widget.category

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.util.ValidatorUtil
import com.zendarel.kotlin.warp.loadBitmap

class SectionAdapter<T : IRightBean>(data: MutableList<SectionBean<T>>?) : BaseSectionQuickAdapter<SectionBean<T>, BaseViewHolder>(R.layout.item_p_search_section_content, R.layout.item_p_search_section_head, data) {
    private var selectedPosition: Int = 0
    fun setSelected(position: Int) {
        selectedPosition = position
    }

    override fun convertHead(helper: BaseViewHolder?, item: SectionBean<T>?) {
        helper?.getView<TextView?>(R.id.tv_title)?.text = item?.header
    }

    override fun convert(helper: BaseViewHolder?, item: SectionBean<T>?) {
        val title = item?.t?.title
        val cover = item?.t?.cover
        // Binding runs only when the row view has a context, which supplies the resources and
        // package name for the icon lookup and the context for the Glide request.
        helper?.itemView?.context?.let {
            // Both branches set the text and background colour, so a recycled row never keeps the
            // previous item's selected look. An item with a null t counts as unselected.
            if(item?.t?.isSelect == true){
                helper.setTextColor(R.id.tv_section,mContext.resources.getColor(R.color.white))
                helper?.itemView?.setBackgroundColor(mContext.resources.getColor(R.color.orange))
            }else{
                helper.setTextColor(R.id.tv_section,mContext.resources.getColor(R.color.color_555))
                helper?.itemView?.setBackgroundColor(mContext.resources.getColor(R.color.white))
            }
            helper.setText(R.id.tv_section,title)
            if (ValidatorUtil.isAllNumber(cover?:"")) {
                val index = cover?.toInt()
                // The index is zero-padded to at least two digits: cover "7" gives
                // ic_share_class_07, while "123" gives ic_share_class_123.
                val resName = String.format("ic_share_class_%02d", index)
                val res = it.resources?.getIdentifier(resName, "mipmap", it.packageName)
                // No matching icon clears the ImageView.
                if (res != null && res == 0) {
                    helper.getView<ImageView>(R.id.iv_section).setImageDrawable(null)
                } else {
                    // A null res, which comes from missing resources, falls back to resource id 0.
                    helper.setImageResource(R.id.iv_section, res ?: 0)
                }
            } else {
                // Any cover that is not all digits is passed to the loadBitmap extension on a
                // Glide request bound to the row's context.
                helper.getView<ImageView>(R.id.iv_section).let { view ->
                        Glide.with(it).loadBitmap(cover,view)
                }
            }
        }

    }

    companion object {
        /**
         * Mipmap ids in index order 00 to 28, the same names that convert builds with its format
         * string.
         */
        val CLASS = intArrayOf(
        R.mipmap.ic_share_class_00,
        R.mipmap.ic_share_class_01,
        R.mipmap.ic_share_class_02,
        R.mipmap.ic_share_class_03,
        R.mipmap.ic_share_class_04,
        R.mipmap.ic_share_class_05,
        R.mipmap.ic_share_class_06,
        R.mipmap.ic_share_class_07,
        R.mipmap.ic_share_class_08,
        R.mipmap.ic_share_class_09,
        R.mipmap.ic_share_class_10,
        R.mipmap.ic_share_class_11,
        R.mipmap.ic_share_class_12,
        R.mipmap.ic_share_class_13,
        R.mipmap.ic_share_class_14,
        R.mipmap.ic_share_class_15,
        R.mipmap.ic_share_class_16,
        R.mipmap.ic_share_class_17,
        R.mipmap.ic_share_class_18,
        R.mipmap.ic_share_class_19,
        R.mipmap.ic_share_class_20,
        R.mipmap.ic_share_class_21,
        R.mipmap.ic_share_class_22,
        R.mipmap.ic_share_class_23,
        R.mipmap.ic_share_class_24,
        R.mipmap.ic_share_class_25,
        R.mipmap.ic_share_class_26,
        R.mipmap.ic_share_class_27,
        R.mipmap.ic_share_class_28)
    }
}
