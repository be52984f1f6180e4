/*
 * Binds goods rows of many layouts in a RecyclerView and picks the title widget, price, stock and
 * labels by each item's type. getItemView wraps most layouts in a FrameLayout that also holds a
 * hidden "免单" label. The label has id LAB_ID, so convertNotNull can find it and toggle it for each
 * goods. On point-stock rows, a LinearCheckBox carries its item as a tag and reports to
 * onCheckedChanged. That method, setSelectAll and notifyItemChangedNew store the selection and
 * quantity on the goods objects, then recompute count, stock and price from the whole list and
 * pass them to the registered OnSelectChangeListener.
 */
package com.zennoren.apk.xcnet.adapter

import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseChangeMultiAdapter
import com.zennoren.apk.xcnet.bean.GoodsNearby
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.widget.LabelView
import com.zennoren.apk.xcnet.widget.LinearCheckBox
import com.zennoren.apk.xcnet.widget.MixtureTextView
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zennoren.apk.xcnet.widget.SmoothCheckBox
import com.zennoren.apk.xcnet.widget.ZhuaLayout
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.findViewByTagClass
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.strike
import com.zendarel.kotlin.warp.toJson
import com.zendarel.view.SwipeMenuLayout

/**
 * 描述:商品代码
 *
 */
class GoodsAdapter(private val glide: RequestManager, type: Int = GoodsMultiItem.TWO_GOODS, count: Int = 0)
    : BaseChangeMultiAdapter<GoodsMultiItem, BaseViewHolder>(GoodsMultiItem.createNonGoods(count, type)), SmoothCheckBox.OnCheckedChangeListener {

    /**
     * Id given to the label built in createWarpView; rows whose layout was not wrapped have no
     * such view, which is why the lookup in convertNotNull is null-safe.
     */
    private val LAB_ID = 520520

    /**
     * Each item type is mapped to a layout; FACT_GOODS and DELIVERY_GOODS share item_point_stock
     * and differ only in how convertNotNull binds them.
     */
    init {
        addItemType(GoodsMultiItem.YQYSJ_GOODS, R.layout.item_water_goods)
        addItemType(GoodsMultiItem.HEH_GOODS, R.layout.item_boy_goods)
        addItemType(GoodsMultiItem.HHR_GOODS, R.layout.item_hhr_goods)
        addItemType(GoodsMultiItem.HOT_GOODS, R.layout.item_three_goods)
        addItemType(GoodsMultiItem.TWO_GOODS, R.layout.item_two_goods)
        addItemType(GoodsMultiItem.YUKE_GOODS, R.layout.item_yk_goods)
        addItemType(GoodsMultiItem.COLLECT_GOODS, R.layout.item_goods_collect) // 收藏
        addItemType(GoodsMultiItem.HORIZONTAL_GOODS, R.layout.item_nearby_goods_horizontal) // 同城
        addItemType(GoodsMultiItem.VERTICAL_GOODS, R.layout.item_nearby_goods_vertical) // 垂直
        addItemType(GoodsMultiItem.FACT_GOODS, R.layout.item_point_stock) // 实物
        addItemType(GoodsMultiItem.DELIVERY_GOODS, R.layout.item_point_stock) // 配送
        addItemType(GoodsMultiItem.MSG_GOODS, R.layout.item_goods_msg) // 消息
        addItemType(GoodsMultiItem.HHR2_GOODS, R.layout.item_hhr2_goods)
    }

    /**
     * Binds nothing when the item has no goods. Rows of type YQYSJ, TWO, COLLECT, FACT and
     * DELIVERY use a ZhuaLayout title; the eight types listed below use a MixtureTextView.
     */
    override fun convertNotNull(helper: BaseViewHolder, item: GoodsMultiItem) {
        val goods = item.goods?: return
        val money = goods.goodsPrice
        // 免单标签
        helper.getView<View>(LAB_ID)?.setGone(goods.isFree)
        if (item.itemType == GoodsMultiItem.VERTICAL_GOODS ||  item.itemType == GoodsMultiItem.HHR_GOODS
                || item.itemType == GoodsMultiItem.MSG_GOODS || item.itemType == GoodsMultiItem.HORIZONTAL_GOODS
                || item.itemType == GoodsMultiItem.HOT_GOODS || item.itemType == GoodsMultiItem.YUKE_GOODS
                || item.itemType == GoodsMultiItem.HEH_GOODS || item.itemType == GoodsMultiItem.HHR2_GOODS) {
            // Drawable 0 is passed for goods that are not 爪袋, which shows no image.
            val tvName = helper.getView<MixtureTextView>(com.zennoren.apk.yybb.R.id.tv_name)
            tvName.text = goods.goodsTitle
            // 是否是爪袋
            tvName.setImage(if (goods.isCapture) R.drawable.ic_goods_zhua else 0)
        } else {
            val tvName = helper.getView<ZhuaLayout>(com.zennoren.apk.yybb.R.id.tv_name)
            tvName.setText(goods.goodsTitle)
            // 是否是爪袋
            tvName.setZhuaVisibility(goods.isCapture)
        }
        loadBitmap(glide, goods.goodsCover, helper.getView(R.id.iv_img))
        // YUKE rows show only title and cover.
        if(item.itemType == GoodsMultiItem.YUKE_GOODS){
            return
        }
        if(item.itemType == GoodsMultiItem.MSG_GOODS){
            val tv = helper.getView<RmbTextLayout>(com.zennoren.apk.yybb.R.id.tv_money)
            tv.setText(money)
            helper.setText(R.id.tv_inventory, String.format("库存：%s", goods.goodsInventory))
        } else if (item.itemType == GoodsMultiItem.FACT_GOODS || item.itemType == GoodsMultiItem.DELIVERY_GOODS) {
            helper.setText(R.id.tv_attr, goods.goodsAttr)
            helper.setText(R.id.tv_price, String.format("商品单价：¥%s", goods.goodsPrice))
            helper.setText(R.id.tv_proportion, String.format("配送比例：%s", goods.distribute))
            helper.setText(R.id.tv_stock, String.format("库存：%s", goods.goodsInventory))
            helper.setGone(R.id.tv_attr, !TextUtils.isEmpty(goods.goodsAttr))
            // Only the row's first LinearCheckBox is used. Its state is set before the listener is
            // attached, and the item is stored as its tag so onCheckedChanged can get back to the
            // goods.
            val itemView = helper.itemView
            val findViewByTagClass = itemView.findViewByTagClass(LinearCheckBox::class.java)
            findViewByTagClass?.getOrNull(0)?.setCheckedNoChange(goods.isSelect)
            findViewByTagClass?.getOrNull(0)?.setOnCheckedChangeListener(this)
            findViewByTagClass?.getOrNull(0)?.setCheckedTag(item)
            // FACT rows hide the checkbox and show the raw inventory. DELIVERY rows show the
            // checkbox, make the stock area clickable and show the edited quantity from
            // getNewStock.
            if (item.itemType == GoodsMultiItem.FACT_GOODS) {
                findViewByTagClass?.getOrNull(0)?.setCheckedVisibility(View.GONE)
                helper.setText(R.id.tv_edit_stock, goods.goodsInventory)
            } else {
                findViewByTagClass?.getOrNull(0)?.setCheckedVisibility(View.VISIBLE)
                helper.addOnClickListener(R.id.ll_edit_stock)
                helper.setText(R.id.tv_edit_stock, goods.getNewStock().toString())
            }
        } else {
            // Covers TWO, HOT, HHR, HHR2, HEH, YQYSJ, COLLECT, HORIZONTAL and VERTICAL rows; each
            // gets the RMB price first.
            val tvMoney = helper.getView<RmbTextLayout>(com.zennoren.apk.yybb.R.id.tv_money)
            tvMoney.setText(money)
            if (item.itemType == GoodsMultiItem.HHR_GOODS||item.itemType == GoodsMultiItem.TWO_GOODS) {
                helper.setText(R.id.tv_inventory, String.format("库存: %s", goods.goodsInventory))
            }else if ( item.itemType == GoodsMultiItem.HHR2_GOODS){
                helper.setText(R.id.tv_ms_money, String.format("门市价: %s", goods.goodsMenPrice))
                helper.getView<TextView>(R.id.tv_ms_money).strike()
                helper.setText(R.id.tv_inventory, String.format("库存: %s", goods.goodsInventory))
            } else if (item.itemType == GoodsMultiItem.HORIZONTAL_GOODS || item.itemType == GoodsMultiItem.VERTICAL_GOODS) {
                helper.setText(R.id.tv_inventory, String.format("库存: %s", goods.goodsInventory))
                helper.setGone(R.id.tv_lab_hot, goods.isHot)
                val redRate = goods.redPackRate
                helper.setText(R.id.tv_lab_red, goods.formatRedPackRate())
                helper.setGone(R.id.tv_lab_red, redRate > 0)
                // A distance of -1.0 means unknown and passes false here. The text is still
                // formatted to two decimals, so 1.234 becomes "1.23Km".
                helper.setGone(R.id.tv_distance, goods.goodsDistance != -1.0)
                helper.setText(R.id.tv_distance, String.format("%.2fKm", goods.goodsDistance))
            } else if (item.itemType == GoodsMultiItem.COLLECT_GOODS) {
                //收藏
                helper.addOnClickListener(R.id.bt_del)
            }
        }
    }

    /**
     * Set through setOnCheckedChangeListener; while it is null, selection changes still update
     * goods but nobody is told.
     */
    private var mChangeListener: OnSelectChangeListener? = null

    fun setOnCheckedChangeListener(mChangeListener: OnSelectChangeListener) {
        this.mChangeListener = mChangeListener
    }

    /**
     * Finds where layoutResId sits in layouts and passes that to isFreeGoods. A layout that is not
     * registered gives -1 and is inflated without the label wrapper.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
        val type = this.layouts.indexOfValue(layoutResId)
        return if (type != -1 && isFreeGoods(type)) {
            createWarpView(layoutResId, parent)
        } else {
            super.getItemView(layoutResId, parent)
        }
    }

    /**
     * Returns true for every value except DELIVERY_GOODS, FACT_GOODS and COLLECT_GOODS, so those
     * three are never wrapped.
     */
    private fun isFreeGoods(type: Int): Boolean {
        return when (type) {
            GoodsMultiItem.DELIVERY_GOODS, GoodsMultiItem.FACT_GOODS, GoodsMultiItem.COLLECT_GOODS -> false
            else -> true
        }
    }

    /**
     * 查找点击view
     * @param baseViewHolder BaseViewHolder
     * @return View
     */
    override fun getBindClickView(baseViewHolder: BaseViewHolder?): View? {
        // In wrapped rows, the real layout is child 0 of the FrameLayout. If that child is a
        // SwipeMenuLayout, its first child (the content, not the menu) gets the click. An itemView
        // that is not a ViewGroup is returned as is.
        val group = baseViewHolder?.itemView as? ViewGroup
        if (group != null) {
            val itemView = group.getChildAt(0)
            return if (itemView is SwipeMenuLayout) {
                itemView.getChildAt(0)
            } else itemView
        }
        return baseViewHolder?.itemView
    }


    /**
     * The inflated layout is added first and the label last, so the label is drawn over the
     * top-right corner in a 60dp square.
     */
    private fun createWarpView(layoutResId: Int, parent: ViewGroup?): View {
        val parentWarp = FrameLayout(parent?.context)
        val itemView = super.getItemView(layoutResId, parentWarp)
        parentWarp.addView(itemView)
        val size = DisplayUtil.dp2px(itemView.context, 60f)
        val layoutParams = FrameLayout.LayoutParams(size, size)
        layoutParams.gravity = Gravity.TOP or Gravity.RIGHT
        val labelView = LabelView(parent?.context)
        labelView.layoutParams = layoutParams
        labelView.text = "免单"
        val paramsn = itemView.layoutParams
        if (paramsn is FrameLayout.LayoutParams) {
            // Only when the item layout has both a top and a right margin is the label's size
            // setting taken from the top margin, converted back to dp.
            if (paramsn.topMargin > 0 && paramsn.rightMargin > 0) {
                labelView.setMFqSize(DisplayUtil.px2dp(itemView.context, paramsn.topMargin))
            }
        }
        // Elevation exists only from API 21, which keeps the label above elevated card layouts
        // there.
        if (Build.VERSION.SDK_INT >= 21) {
            labelView.elevation = 10f
        }
        labelView.id = LAB_ID
        labelView.gravity = Gravity.TOP or Gravity.RIGHT
        labelView.textSize = 8f
        // Starts hidden; convertNotNull decides for each bound goods.
        labelView.visibility = View.GONE
        labelView.setBgColor(Color.parseColor("#FF6666"))
        parentWarp.addView(labelView)
        return parentWarp
    }

    override fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean) {
        // Ignores checkboxes whose tag is not a GoodsMultiItem with goods.
        val goods = (checkBox.tag as? GoodsMultiItem)?.goods ?: return
        goods.isSelect = isChecked
        mChangeListener?.onSelectChange(getSelectList().size, getSelectStock(), getSelectPrice())
    }

    /**
     * Rebuilt from data on every call; items with null goods count as unselected.
     */
    fun getSelectList(): List<GoodsMultiItem> {
        return this.data.filter { it.goods?.isSelect?: false }
    }

    //获取选中
    fun getCheckSkuList(): String? {
        // Returns null when nothing is selected. Otherwise it returns a JSON array with one map
        // per selected item. Goods that are not GoodsNearby give null goodsId and goodsNum, and
        // skuId "".
        if (getSelectList().isEmpty()) {
            return null
        }
        return getSelectList().map {
            val goods = it.goods as? GoodsNearby
            return@map mapOf("goodsId" to goods?.goods_id, "skuId" to (goods?.id?.toString() ?: ""), "goodsNum" to goods?.newStock)
        }.toJson()
    }

    private fun getSelectStock(): Int {
        // Adds up each selected goods' new stock; null goods add 0, so quantities 2 and 3 give 5.
        return getSelectList().sumBy { it.goods?.getNewStock()?: 0 }
    }

    private fun getSelectPrice(): Double {
        // Only GoodsNearby goods add to the total, each as unit price times new stock. For
        // example, 9.5 × 2 + 3.0 × 1 = 22.0.
        return getSelectList().sumByDouble {
            val goods = it.goods
            if (goods is GoodsNearby) {
                return@sumByDouble goods.goods_price * goods.getNewStock()
            }
            return@sumByDouble 0.0
        }
    }

    /**
     * Does nothing when the goods at position is not GoodsNearby. Otherwise it saves the quantity,
     * rebinds the row and reports totals even if that row is not selected.
     */
    fun notifyItemChangedNew(position: Int, stock: Int) {
        val goods = (getItem(position))?.goods as? GoodsNearby
        if (goods != null) {
            goods.setNewStock(stock)
            notifyItemChanged(position)
            mChangeListener?.onSelectChange(getSelectList().size, getSelectStock(), getSelectPrice())
        }
    }

    fun setSelectAll(checked: Boolean) {
        // Goods that are null are skipped. All rows are then rebound so every checkbox shows the
        // new state.
        mData.forEach {
            (it.goods)?.isSelect = checked
        }
        notifyDataSetChanged()
        mChangeListener?.onSelectChange(getSelectList().size, getSelectStock(), getSelectPrice())
    }

    //监听接口
    interface OnSelectChangeListener {
        /**
         * Receives the selected item count, their summed new stock and their summed GoodsNearby
         * price.
         */
        fun onSelectChange(size: Int, stock: Int, price: Double)
    }
}
