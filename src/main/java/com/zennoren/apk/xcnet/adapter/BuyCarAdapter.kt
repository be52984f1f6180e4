/*
 * Shows a shopping cart as a flat list of rows grouped by shop. Title rows (type 0) and goods rows
 * (type 1) carry check boxes, and types 2 and 3 bind nothing here. Each row points to its shop
 * through parent and to at most one good through child, and rows whose parent compares equal are
 * handled as one shop when checking, querying and removing. Ticking a box updates the model,
 * unticks any other shop that had checked goods, reports the change as a child click and rebinds
 * the whole list. The selection queries then read the checked goods rows to build counts, totals
 * and the request map.
 */
package com.zennoren.apk.xcnet.adapter

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderMultiAdapter
import com.zennoren.apk.xcnet.bean.BuyCar.BuyCarMultiItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.NumberPickerView
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zennoren.apk.xcnet.widget.SmoothCheckBox
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.ofList
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.widget.loader.LoaderImageView

/**
 * glide loads the goods images. changeListener receives quantity changes from each row's
 * NumberPickerView, whose tag is set to the row item so the listener can tell which good changed.
 */
class BuyCarAdapter(private val glide: RequestManager, private val changeListener: NumberPickerView.OnChangeListener) : BaseHolderMultiAdapter<BuyCarMultiItem, BaseViewHolder>(0), SmoothCheckBox.OnCheckedChangeListener {

    init {
        addItemType(0, R.layout.item_car_title)//标题
        addItemType(1, R.layout.item_car_content)//内容
        addItemType(2, R.layout.item_car_bottom)//底部
        addItemType(3, R.layout.item_car_bottom_10)//底部
    }

    override fun convertNotNull(helper: BaseViewHolder, item: BuyCarMultiItem) {
        if (item.itemType == 0) {
            item.parent?.let {
                helper.setText(R.id.tv_title, it.salerName + " >")
                helper.addOnClickListener(R.id.tv_title)
                val scbTitle = helper.getView<SmoothCheckBox>(R.id.scb_car_title)
                // The box is updated only when it disagrees with the model, and the listener is
                // attached afterwards.
                if (it.isCheck() != scbTitle.isChecked) {
                    scbTitle.setCheckedNoChange(it.isCheck())
                }
                // The holder is kept as the tag so onCheckedChanged can recover the row position
                // from the box alone.
                scbTitle.tag = helper
                scbTitle.setOnCheckedChangeListener(this)
            }
        } else if (item.itemType == 1) {
            // Goods rows without a child are left unbound.
            if (item.child == null) return
            // 选择按钮
            var scbContent = helper.getView<SmoothCheckBox>(R.id.scb_car_content)
            item.child.let { it?.let { if (it.isCheck() != scbContent.isChecked) scbContent.setCheckedNoChange(it.isCheck()) } }
            scbContent.tag = helper
            scbContent.setOnCheckedChangeListener(this)
            // 图片、价格、数量
            var ivImage = helper.getView<LoaderImageView>(R.id.iv_img)
            var tvPrice = helper.getView<RmbTextLayout>(com.zennoren.apk.yybb.R.id.tv_money)
            var npvCount = helper.getView<NumberPickerView>(R.id.npv_count)
            npvCount.tag = item
            npvCount.setOnChangeListener(changeListener)
            item.child?.let {
                tvPrice.setText(CxcAppUtil.formatPrice(it.unitPrice, it.unitPrice2))
                helper.setText(com.zennoren.apk.yybb.R.id.tv_name, it.goodsName)
                // The attribute line shows the shop-level orderTypeName, not a property of the
                // good.
                helper.setText(R.id.tv_attr, item.parent?.orderTypeName)
                npvCount.setCurrentNumberNoChange(it.goodsNum)
                helper.addOnClickListener(R.id.bt_del)
                helper.addOnClickListener(com.zennoren.apk.yybb.R.id.tv_name)
                helper.addOnClickListener(R.id.iv_img)
                glide.loadBitmap(it.goodsPicPath, ivImage)
            }
        }


    }

    /**
     * The row is found through the tagged holder's adapterPosition. If another shop already has
     * checked goods, a toast says cross-shop checkout is not supported and every item of that shop
     * is unticked, so the selection stays within one shop. A title row then sets all goods of its
     * shop to the new state, while a goods row sets only its own child. The child click listener
     * is told, and a full refresh rebinds every box from the model.
     */
    override fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean) {
        var holder = checkBox.tag
        if (holder is BaseViewHolder) {
            var item = data[holder.adapterPosition]
            item?.let {
                var check = findCheck(it)
                if (check != null && check.parent != it.parent) {
                    checkBox.context.showToast("暂不支持跨店铺结算")
                    check.parent?.let { it.items?.let { it.forEach { it.setChecked(false) } } }
                }
                if (it.child == null) {
                    it.parent?.let { it.items?.let { it.forEach { it.setChecked(isChecked) } } }
                } else {
                    it.child?.let { it.setChecked(isChecked) }
                }
                onItemChildClickListener?.onItemChildClick(this, checkBox, holder.adapterPosition)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 查找其他店铺中有选中商品的项
     */
    private fun findCheck(item: BuyCarMultiItem): BuyCarMultiItem? {
        // Only title rows of other shops are scanned, one per shop, and the first whose parent
        // reports hasCheck is returned.
        val list = data.filter { it.parent != item.parent && it.child == null }
        list.forEach {
            if (it.parent?.hasCheck() == true) {
                return it
            }
        }
        return null
    }

    /**
     * An empty map comes back when no goods row is checked. cartId is taken from the first checked
     * row's parent, or is empty when that is missing. Because onCheckedChanged keeps the selection
     * within one shop, that first row stands for all checked rows.
     */
    fun getSelectedCartMap(): Map<String, String> {
        val data = findCheck()
        if (data.isEmpty()) {
            return mutableMapOf()
        }
        val cartId = data[0].parent?.cartId?.toString() ?: ""
        var map = mutableMapOf<String, String>(
            "orderType" to "1",
            "deliverWay" to "1",
            "buyerBuType" to "CUSTOMER",
            "cartId" to cartId
        )
        // For two checked rows this yields keys selectedCartItemIds[0] and selectedCartItemIds[1],
        // each holding that row's cartitemId as a string, or null when absent.
        val ids = data.mapIndexed { index, it ->
            mapOf("selectedCartItemIds[$index]" to it.child?.cartitemId?.toString())
        }
        return map.ofList(ids)
    }

    /**
     * itemType 为 -1 时查找所有选中项，否则查找指定类型的选中商品
     */
    private fun findCheck(itemType: Int = 1): List<BuyCarMultiItem> {
        // With -1, any row whose parent or child is checked counts, including title rows. Any
        // other value keeps only rows of that item type whose child is checked, and the default of
        // 1 selects goods rows.
        return when (itemType) {
            -1 -> {
                data.filter { (it.parent?.isCheck() ?: false) || (it.child?.isCheck() ?: false) }
            }
            else -> {
                data.filter { (it.child?.isCheck() ?: false) && it.itemType == itemType }
            }
        }
    }

    /**
     * Sums goodsNum over checked goods rows, so quantities 2 and 3 give 5.
     */
    fun findCheckSize(): Int {
        var count = 0
        findCheck().forEach {
            count += (it.child?.goodsNum ?: 0)
        }
        return count
    }

    /**
     * Adds unitPrice times goodsNum for each checked goods row, without unitPrice2. For example, 2
     * × 9.5 plus 1 × 4.0 gives 23.0.
     */
    fun findCheckPrice(): Double {
        var count = 0.0
        findCheck().forEach {
            count += (it.child?.unitPrice ?: 0.0) * (it.child?.goodsNum ?: 0)
        }
        return count
    }

    /**
     * When exactly three rows share the item's parent, all three are removed together. For any
     * other count only the given row goes. A full refresh follows either way.
     */
    override fun remove(item: BuyCarMultiItem?) {
        val filter = mData.filter { it.parent == item?.parent }
        if (filter.size == 3) {
            mData.remove(filter[0])
            mData.remove(filter[1])
            mData.remove(filter[2])
        } else {
            item?.let { mData.remove(it) }
        }
        notifyDataSetChanged()
    }


}
