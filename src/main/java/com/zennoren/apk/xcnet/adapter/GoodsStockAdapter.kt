/*
 * Shows factory stock as an expandable list of factory headers (type 0), goods rows (1) and a
 * total-stock footer (2), where tapping a header expands or collapses it. filter narrows the list
 * to factories whose name matches exactly. It keeps an unfiltered snapshot in mFilter and the list
 * it last installed in mShown, so repeated filters start from the full list.
 */
package com.zennoren.apk.xcnet.adapter

import android.text.TextUtils
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderMultiAdapter
import com.zennoren.apk.xcnet.bean.FactoryStock
import com.zennoren.apk.xcnet.bean.FactoryStock.FactoryStockGood
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.widget.loader.LoaderImageView

class GoodsStockAdapter(private val mGlide: RequestManager) : BaseHolderMultiAdapter<MultiItemEntity, BaseViewHolder>(0) {

    /**
     * A snapshot of the full list, taken on a filter call whenever data was replaced from outside;
     * setNewData then replaces data with a subset, so later filters start from this copy.
     */
    private var mFilter = arrayListOf<MultiItemEntity>()
    /**
     * The filter compares this by identity with data. A mismatch means data was replaced
     * elsewhere, and then a fresh snapshot is taken.
     */
    private var mShown: List<MultiItemEntity>? = null
    init {
        // 0: factory header, 1: stock goods, 2: total stock footer
        addItemType(0, R.layout.item_goods_stock_header)
        addItemType(1, R.layout.item_goods_stock_content)
        addItemType(2, R.layout.item_goods_stock_in)
    }

    override fun convertNotNull(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item.itemType == 0 && item is FactoryStock) {
            helper.setText(R.id.tv_product_name, item.factoryName)
            // The position is read at click time, because expanding or collapsing other headers
            // shifts rows after binding.
            helper.itemView.setOnClickListener { if (item.isExpanded) collapse(helper.adapterPosition) else expand(helper.adapterPosition) }
        } else if (item.itemType == 1 && item is FactoryStockGood) {
            helper.setText(R.id.tv_product_name, item.goodsName)
            helper.setText(R.id.tv_product_attr, item.goodsUnit)
            helper.setText(R.id.tv_product_price, String.format("单价: ¥%.2f", item.goodsPrice))
            helper.setText(R.id.tv_product_stocks, String.format("库存: %d", item.goodsNum))
            mGlide.loadBitmap(item.picPath, helper.getView<LoaderImageView>(R.id.iv_product_img))
        } else if (item.itemType == 2 && item is FactoryStockGood) {
            // A null parent makes %d print "null".
            helper.setText(R.id.tv_stocks_all, String.format("总库存: %d", item.parent?.stock))
            helper.addOnClickListener(R.id.tv_touch_dev)
        }
    }

    /**
     * 过滤器
     */
    fun filter(s: String?) {
        if (data !== mShown) {
            mFilter.clear()
            mFilter.addAll(data)
        }
        val list: List<MultiItemEntity> = if (TextUtils.isEmpty(s)) {
            mFilter
        } else {
            // Only FactoryStock headers with an exactly equal name are kept. Goods and footer rows
            // from the snapshot are not copied into the result.
            mFilter.filter { it is FactoryStock && it.factoryName == s }
        }
        setNewData(list)
        // Recording the list now held in data lets the next call see whether it has been replaced
        // since.
        mShown = data
    }

}
