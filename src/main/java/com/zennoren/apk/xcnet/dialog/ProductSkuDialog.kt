/*
 * Turns a SourceInfo into a Product with one Sku per entry of its goods attribute list. It then
 * builds one radio row per attribute that has values, plus a delivery row when buying now. Each
 * check stores the chosen value id in mChosen under the row index, then refreshes the price,
 * stock, quantity limit and submit button. setData must run before show, because show returns
 * without displaying when there is no product. submit first asks for a full choice whenever
 * attributes exist.
 */
package com.zennoren.apk.xcnet.dialog

import android.content.Context
import android.graphics.Color
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.GoodsAttribute
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.widget.NumberPickerView
import com.zennoren.apk.xcnet.widget.sku.Product
import com.zennoren.apk.xcnet.widget.sku.Sku
import com.zennoren.apk.xcnet.widget.sku.SkuAttribute
import com.zendarel.kotlin.warp.showToast

/**
 * Chooses the SKU (one value of each goods attribute), the quantity and, when buying at once, the
 * delivery way (1 post, 2 pick up), then hands them to the callback. show(1) adds to the cart,
 * show(2) buys now; the type is passed back as it came.
 */
class ProductSkuDialog(context: Context, private val callback: SkuCallback) : BottomSheetDialog(context),
    NumberPickerView.OnChangeListener {

    interface SkuCallback {
        fun onSubmit(sku: Sku?, deliverWay: String?, quantity: Int, type: Int)
    }

    private var mProduct: Product? = null
    /**
     * Holds only the first and second attribute groups that have values, in that order. The index
     * here is the row number used by mChosen and the SKU attributes.
     */
    private var mAttributes: List<GoodsAttribute.Attribute> = emptyList()
    /** The chosen value id of each attribute row, by row. */
    private val mChosen = HashMap<Int, Int>()
    /**
     * The delivery way is kept as a string, "1" or "2", and it carries over between show calls.
     */
    private var mDeliverWay = "1"
    private var mType = 1

    init {
        setContentView(R.layout.dialog_product_sku)
        findViewById<NumberPickerView>(R.id.npv_sku_count)?.setOnChangeListener(this)
        findViewById<Button>(R.id.bt_sku_submit)?.setOnClickListener { submit() }
    }

    fun setData(info: SourceInfo?) {
        // Old choices are cleared because row indexes now refer to the new attribute list.
        mChosen.clear()
        val attribute = info?.goods_attribute
        mAttributes = listOfNotNull(attribute?.getFirsts(), attribute?.getSeconds()).filter { !it.list.isNullOrEmpty() }
        mProduct = info?.let { source ->
            Product().apply {
                id = source.goodsId
                name = source.goodsName
                mainImage = source.picPath
                // Prices are kept in whole cents, for example 12.5 becomes 1250.
                sellingPrice = Math.round(source.goodsPrice * 100)
                originPrice = Math.round(source.marketPrice * 100)
                stockQuantity = source.goodsStock
                tag = source
                skus = attribute?.list?.map { goods ->
                    Sku(id = goods.id.toString(), relationId = source.goodsId, mainImage = goods.pic_path,
                        stockQuantity = goods.stock, inStock = goods.stock > 0, sellingPrice = Math.round(goods.price * 100),
                        attributes = mAttributes.mapIndexed { row, attr ->
                            val second = attr.list?.firstOrNull()?.from == GoodsAttribute.AttributeList.SECOND
                            val valueId = if (second) goods.second_ago_id else goods.first_ago_id
                            // The value name is null when no value in the row has that id. The row
                            // index goes in so getSku can compare each attribute with mChosen.
                            SkuAttribute(attr.name, attr.list?.firstOrNull { it.id == valueId }?.name, valueId, row)
                        })
                }
            }
        }
    }

    fun show(type: Int) {
        mType = type
        val product = mProduct ?: return
        findViewById<TextView>(R.id.tv_sku_name)?.text = product.name
        findViewById<ImageView>(R.id.iv_sku_img)?.let { Glide.with(context).load(product.mainImage).into(it) }
        // Without the attribute container the dialog is not shown at all.
        val rows = findViewById<LinearLayout>(R.id.ll_sku_attrs) ?: return
        rows.removeAllViews()
        mAttributes.forEachIndexed { row, attr ->
            addRow(rows, attr.name, attr.list.orEmpty().map { it.id to (it.name ?: "") }, mChosen[row]) { mChosen[row] = it }
        }
        if (type == 2) {
            // The delivery row takes its title and two option names from a new GoodsAttribute's
            // getType, with ids 1 and 2 for the two ways.
            val ways = GoodsAttribute().getType()
            addRow(rows, ways.name, listOf(1 to (ways.list?.get(0)?.name ?: ""), 2 to (ways.list?.get(1)?.name ?: "")),
                mDeliverWay.toInt()) { mDeliverWay = it.toString() }
        }
        // The quantity resets to 1 without firing onChange, and refresh below then applies the
        // stock limit.
        findViewById<NumberPickerView>(R.id.npv_sku_count)?.setCurrentNumberNoChange(1)
        refresh()
        show()
    }

    private fun addRow(parent: LinearLayout, title: String?, options: List<Pair<Int, String>>, checked: Int?, onCheck: (Int) -> Unit) {
        val titleView = TextView(context)
        titleView.text = title
        titleView.setTextColor(Color.parseColor("#333333"))
        titleView.setPadding(0, 24, 0, 8)
        parent.addView(titleView)
        val group = RadioGroup(context)
        group.orientation = RadioGroup.HORIZONTAL
        options.forEach { (id, name) ->
            val button = RadioButton(context)
            // Generated ids let group.check select a button, while the option id itself is kept in
            // the tag.
            button.id = View.generateViewId()
            button.text = name
            button.tag = id
            group.addView(button)
            // Buttons are checked before the listener is set, so restored choices do not call
            // onCheck or refresh again.
            if (id == checked) group.check(button.id)
        }
        group.setOnCheckedChangeListener { g, checkedId ->
            (g.findViewById<View>(checkedId)?.tag as? Int)?.let(onCheck)
            refresh()
        }
        parent.addView(group)
    }

    /** The SKU of the chosen values; null until a value of every attribute is chosen. */
    private fun getSku(): Sku? {
        // Fewer choices than rows exits early. Otherwise the first SKU wins whose every attribute
        // value id equals the choice for its row. With no attributes, all() on an empty list is
        // true, so the first SKU is returned.
        if (mChosen.size < mAttributes.size) return null
        return mProduct?.skus?.firstOrNull { sku -> sku.attributes.orEmpty().all { it.pid == mChosen[it.from] } }
    }

    private fun getCount() = findViewById<NumberPickerView>(R.id.npv_sku_count)?.getNumberCount() ?: 1

    private fun refresh() {
        val product = mProduct ?: return
        val sku = getSku()
        // The chosen SKU's stock wins over the product's. The picker limit is floored at 1, so
        // stock 0 still gives a limit of 1.
        val stock = sku?.stockQuantity ?: product.stockQuantity
        findViewById<NumberPickerView>(R.id.npv_sku_count)?.setInventory(Math.max(stock, 1))
        // Submit stays enabled while the choice is incomplete, so submit can show the toast asking
        // for a choice. Once the choice is complete, or when there are no attributes, it needs
        // stock above 0.
        findViewById<Button>(R.id.bt_sku_submit)?.isEnabled = (sku == null && mAttributes.isNotEmpty()) || stock > 0
        // An incomplete choice shows the product's price range. Otherwise the field shows the
        // total for the current count and SKU.
        findViewById<TextView>(R.id.tv_sku_price)?.text = if (sku == null && mAttributes.isNotEmpty()) product.getPriceSpace() else product.getPriceCount(getCount(), sku)
        findViewById<TextView>(R.id.tv_sku_stock)?.text = context.getString(R.string.sku_stock, stock)
    }

    override fun onChange(v: NumberPickerView, before: Int, count: Int) = refresh()

    private fun submit() {
        val sku = getSku()
        if (mAttributes.isNotEmpty() && sku == null) {
            context.showToast(R.string.sku_choose)
            return
        }
        dismiss()
        // The dialog closes before the callback runs. Any type but 2 always sends delivery "1",
        // and the quantity is floored at 1.
        callback.onSubmit(sku, if (mType == 2) mDeliverWay else "1", Math.max(getCount(), 1), mType)
    }
}
