/*
 * Renders GoodsMaintain rows with a selection checkbox and edit, on/off-sale and delete buttons,
 * and keeps the selection on the items themselves. Each bound checkbox carries its item as a tag,
 * so onCheckedChanged writes the new state back to that item. getSelectList then reads those flags
 * from data. downList marks items off sale and redraws, so their buttons switch to the off-sale
 * layout.
 */
package com.zennoren.apk.xcnet.adapter

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.GoodsMaintain
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zennoren.apk.xcnet.widget.SmoothCheckBox
import com.zennoren.apk.xcnet.widget.ZhuaLayout
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.widget.loader.LoaderImageView

class GoodsMaintainAdapter(private val mGlide: RequestManager
                           ,private val  showCheckBox: Boolean = true)
    : BaseHolderAdapter<GoodsMaintain, BaseViewHolder>(R.layout.item_goods_maintain, 10), SmoothCheckBox.OnCheckedChangeListener {

    /**
     * If the tag is not a GoodsMaintain, for example still unset, the change is ignored.
     */
    override fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean) {
        (checkBox.getTag() as? GoodsMaintain)?.apply { this.isCheck = isChecked }
    }

    override fun convertNotNull(helper: BaseViewHolder, item: GoodsMaintain) {
        helper.addOnClickListener(R.id.bt_edit)
        helper.addOnClickListener(R.id.bt_down_up)
        helper.addOnClickListener(R.id.bt_del)
        val checkBox = helper.getView<SmoothCheckBox>(R.id.scb_goods)
        // The tag is replaced before isChecked is set, so a listener still attached from the
        // recycled view writes to the current item and not to the one the view showed before.
        checkBox.setTag(item)
        checkBox.isChecked = item.isCheck
        checkBox.setOnCheckedChangeListener(this)
        checkBox.setGone(showCheckBox)
        // setGone(id, false) hides a view. Goods whose source_goods_id is not "-1" keep only
        // delete; on-sale goods show edit and the "下架" toggle; off-sale goods show all three with
        // "上架". Any other is_onSale value matches no branch and keeps the recycled view's buttons
        // and label.
        when {
            item.source_goods_id != "-1"-> {
                helper.setGone(R.id.bt_edit,false)
                helper.setGone(R.id.bt_down_up,false)
                helper.setGone(R.id.bt_del,true) }
            item.is_onSale == 1 ->{
                helper.setGone(R.id.bt_del,false)
                helper.setGone(R.id.bt_edit,true)
                helper.setGone(R.id.bt_down_up,true)
                helper.setText(R.id.bt_down_up,"下架")
            }
            item.is_onSale == 0 ->{
                helper.setGone(R.id.bt_edit,true)
                helper.setGone(R.id.bt_del,true)
                helper.setGone(R.id.bt_down_up,true)
                helper.setText(R.id.bt_down_up,"上架")
            }
        }

        helper.setText(R.id.tv_agent, "抓取比例:"+ item.agent_profit.toString()+"%")
        helper.setText(R.id.tv_inventory, item.goods_stock.toString())

        helper.getView<ZhuaLayout>(R.id.tv_name).apply {
            // A null goods_name is shown as an empty string.
            setText(item.goods_name?:"")
            setZhuaVisibility(item.isCapture())
        }
        helper.getView<RmbTextLayout>(R.id.tv_money).setText(item.goods_price.toString())
        mGlide.loadBitmap(item.goods_pic_path, helper.getView<LoaderImageView>(R.id.iv_img))
    }


    /**
     * Returns the items whose checkbox was last set, in list order.
     */
    fun getSelectList(): List<GoodsMaintain> {
        return data.filter { it.isCheck}
    }

    /**
     * The given items need not be in data. The full rebind shows their off-sale buttons, but only
     * for items whose source_goods_id is "-1".
     */
    fun downList(list:List<GoodsMaintain>){
        list.forEach { it.is_onSale = 0 }
        notifyDataSetChanged()
    }

}
