/*
 * Serves one screen that releases new goods, edits existing goods or shows goods details
 * read-only, chosen by the "type" extra (1 is the default, 2 is edit, 3 is details). Loading
 * queues requests for the goods-type list, the shop class list and base info, plus the goods
 * itself when "srcId" is non-empty. onHttpSuccess builds both class dialogs and fills the form
 * from mSourceInfo. Picked images go into the grid adapter. Submit validates the form, builds the
 * save map, then queues one upload per image followed by "saveGoodsInfo". Class choices made in
 * the dialogs take priority over mSourceInfo values when the map is built.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.GoodsReleaseAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.GoodsClass
import com.zennoren.apk.xcnet.bean.GoodsTypeChilds
import com.zennoren.apk.xcnet.bean.ShopInClass
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.bean.UploadImage
import com.zennoren.apk.xcnet.dialog.SelectClassDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.UploadImageCallback
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.MaxEditText
import com.zendarel.filepicker.FilePicker
import com.zendarel.kotlin.warp.findViewByTagClass
import com.zendarel.kotlin.warp.float
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.int
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.picture.ImagePreview
import java.util.ArrayList

class GoodsReleaseActivity : BaseSignActivity(), QueueCallback, View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Both dialogs stay null until onHttpSuccess creates them, so tapping a class field before the
     * data arrives does nothing.
     */
    private var mClassDialog: SelectClassDialog? = null
    private var mShopClassDialog: SelectClassDialog? = null
    /**
     * Set from the first element of the goods-type dialog's result; getRequestMap splits it on
     * commas into the two goodsTypeIds entries.
     */
    private var mClassType: String? = null
    private var mShopType: String? = null
    /**
     * Non-null only when the response list has four entries, which happens only when mSrcId is
     * non-empty.
     */
    private var mSourceInfo: SourceInfo? = null
    /**
     * Lazy, so the adapter is built with mType on first use, after the intent is available.
     */
    private val mAdapter: GoodsReleaseAdapter by lazy { GoodsReleaseAdapter(mGlide, mType) }

    /**
     * An empty srcId means a new goods item: getGoodsInfoById is not requested and no "srcId" is
     * sent on save.
     */
    private val mSrcId: String by lazy { intent?.getStringExtra("srcId") ?: "" }
    private val mType: Int by lazy { intent?.getIntExtra("type", 1) ?: 1 }

    override fun getLayout(): Int = R.layout.activity_goods_release

    override fun getActivityTitle(intent: Intent?): String {
        return when (mType) {
            2 -> getString(R.string.edit_goods)
            3 -> getString(R.string.goods_details)
            else -> getString(R.string.goods_release)
        }
    }

    override fun setListener() {
        super.setListener()
        findViewById<Button>(R.id.bt_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shop_class).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_goods_class).setOnClickListener(this)
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnItemChildClickListener(this)
    }

    /**
     * Request code 1 matches the FilePicker call in onItemClick; resultCode is not checked, only
     * that data is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && data != null) {
            mAdapter.addList(data.getParcelableArrayListExtra("extra_result_selection"))
        }
    }

    /**
     * In details mode (type 3), every view tagged as DelEditText and both class pickers are
     * disabled. The ed_goods_zhua parent and the submit button get visibility flags from the same
     * type check.
     */
    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        findViewById<RecyclerView>(R.id.rv_image_content).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_image_content).addItemDecoration(BaseHolderAdapter.SpaceItemDecoration(30))
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_image_content))
        findViewByTagClass<View>(DelEditText::class.java)?.forEach {
            (it as EditText).isEnabled = mType != 3
        }
        findViewById<TextView>(R.id.tv_goods_class).isEnabled = mType != 3
        findViewById<TextView>(R.id.tv_shop_class).isEnabled = mType != 3
        findViewById<DelEditText>(R.id.ed_goods_zhua).setParentGone(mType == 3)
        findViewById<Button>(R.id.bt_submit).setGone(mType != 3)
    }

    /**
     * onHttpSuccess reads the responses by position, so this order must not change: index 0 is the
     * goods types, 1 is the shop classes, and 3 is the goods info when present.
     */
    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val httpMap = tokenMap("srcId" to mSrcId)
        val list =  ArrayList<HttpItem>()
        list.add(HttpItem("shopGetGoodsTypeList", httpMap))
        list.add(HttpItem("shopGetPcShopInClassList", httpMap))
        list.add(HttpItem("shopGetPcBaseInfo", httpMap))
        if (!TextUtils.isEmpty(mSrcId)) {
            list.add(HttpItem("getGoodsInfoById", httpMap))
        }
        mHttpUtil.execute(list, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Tapping the EMPTY placeholder opens the image picker (at most 9 images, request code 1).
        // Tapping any other item previews all non-placeholder items, starting at the tapped
        // position.
        if (adapter?.getItem(position) == GoodsReleaseAdapter.EMPTY) {
            FilePicker.from(this)
                    .chooseMedia()
                    .onlyShowImages()
                    .setMaxCount(9)
                    .requestCode(1)
                    .start()
        } else {
            adapter?.run {
                ImagePreview.getInstance().apply {
                    setContext(this@GoodsReleaseActivity)
                    setEnableClickClose(false)
                    setEnableDragClose(true)
                    setShowCloseButton(true)
                }
                        .setIndex(position)
                        .setImageList(arrayListOf<String>().apply { data.forEach { if (it != GoodsReleaseAdapter.EMPTY) this.add(it.toString()) } })
                        .start()
            }
        }
    }

    /**
     * Any child-view click removes the whole item at that position from the adapter.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.remove(position)
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view with a fresh findViewById lookup.
        when (v) {
            findViewById<TextView>(R.id.tv_shop_class) -> {
                if (mShopClassDialog != null && !mShopClassDialog!!.isShowing) {
                    mShopClassDialog?.show()
                }
            }
            findViewById<TextView>(R.id.tv_goods_class) -> {
                if (mClassDialog != null && !mClassDialog!!.isShowing) {
                    mClassDialog?.show()
                }
            }
            findViewById<Button>(R.id.bt_submit) -> {
                // A null map means validation already showed a toast, so nothing is sent.
                val map = getRequestMap(mAdapter.getKeyMap()) ?: return
                val files = mAdapter.getKeyList()
                val imageFile = mAdapter.getImageFile()
                val list = arrayListOf<HttpItem>()
                // Every image upload is queued before saveGoodsInfo. The save therefore runs last,
                // and the adapter's key list is handed to UploadImageCallback.
                for (d in imageFile) {
                    list.add(HttpItem.createImageHttp(d, mToken))
                }
                list.add(HttpItem("saveGoodsInfo", map))
                mHttpUtil.execute(list, UploadImageCallback(this, keys = files, callback = ::success))
            }
        }
    }

    /**
     * Ignores both arguments and just calls finishAndResult once the queue's success callback
     * fires.
     */
    private fun success(image: UploadImage?, response: BaseResponse) = finishAndResult()

    /**
     * Always lets the load queue go on to the next request.
     */
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem) = true

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // The casts are unchecked; a null data value becomes an empty list, so the dialogs are
        // still created.
        val clazz = responses[0].data as List<GoodsTypeChilds>? ?: arrayListOf()
        val shopClazz = responses[1].data as List<ShopInClass>? ?: arrayListOf()
        val sourceSize = responses.size
        mSourceInfo = if (sourceSize == 4) responses[3].data as SourceInfo? else null
        // Inserts an extra child at index 0 of each goods-type group, built from the parent's id,
        // or 1 when the id is missing.
        clazz.forEach {
            it.childs?.add(0, GoodsTypeChilds.create(it.thisObjs?.id ?: 1))
        }
        // The dialog callback returns the chosen id at [0] and its display title at [1].
        mClassDialog = SelectClassDialog.create(this, clazz) { _obj ->
            mClassType = _obj[0]
            findViewById<TextView>(R.id.tv_goods_class).text = _obj[1]
        }
        // Each shop class likewise gets a leading GoodsClass built from its own id.
        shopClazz.forEach {
            it.child_list?.add(0, GoodsClass(it.id))
        }
        mShopClassDialog = SelectClassDialog.create(this, shopClazz) { _obj ->
            mShopType = _obj[0]
            findViewById<TextView>(R.id.tv_shop_class).text = _obj[1]
        }
        findViewById<DelEditText>(R.id.ed_goods_name).setText(mSourceInfo?.goodsName)
        // With no goods info the defaults are price 0, stock 999 and extra count 0.
        findViewById<DelEditText>(R.id.ed_goods_price).setText(mSourceInfo?.goodsPrice_2?.toString() ?: "0")
        findViewById<DelEditText>(R.id.ed_goods_stock).setText(mSourceInfo?.goodsStock?.toString() ?: "999")
        // Rates are stored in hundredths and shown as whole numbers. Integer division drops the
        // remainder: 1550 shows as 15. getRequestMap multiplies by 100 again, so that value is
        // saved back as 1500.
        findViewById<DelEditText>(R.id.ed_goods_tui).setText(((mSourceInfo?.goodsProfit ?: 0) / 100).toString())
        findViewById<DelEditText>(R.id.ed_goods_fan).setText(((mSourceInfo?.cashBack ?: 0) / 100).toString())
        findViewById<DelEditText>(R.id.ed_goods_pei).setText(((mSourceInfo?.distribute_2 ?: 0) / 100).toString())
        findViewById<DelEditText>(R.id.ed_goods_hong).setText(((mSourceInfo?.redcard_rate ?: 0) / 100).toString())
        findViewById<DelEditText>(R.id.ed_goods_ew).setText(mSourceInfo?.goods_nums_extra?.toString() ?: "0")
        findViewById<MaxEditText>(R.id.ed_goods_details).setText(mSourceInfo?.goodsDetails)
        findViewById<DelEditText>(R.id.ed_goods_zhua).setText(mSourceInfo?.agentProfit?.toString() ?: "0")
        // Without goods info the ids default to [-1, -1]. The goods title is looked up by the
        // second id only.
        var ints = mSourceInfo?.goodsTypeIds ?: arrayOf(-1, -1)
        var shopId = mSourceInfo?.shop_in_class_id?.toString() ?: ""
        findViewById<TextView>(R.id.tv_goods_class).text = mClassDialog?.classId2Title(ints[1].toString())
        findViewById<TextView>(R.id.tv_shop_class).text = mShopClassDialog?.classId2Title(shopId)
        // Replaces the grid contents with the stored picture list, which is null for new goods.
        mAdapter.setData(mSourceInfo?.picList)
    }

    /**
     * Conditions are checked in order, and only the first failure shows a toast. Each class check
     * passes if the user picked a value in the dialog or the loaded goods already had one.
     */
    private fun checkParameter(goodsName: String, goodsStock: String, ewGoods: String): Boolean {
        return when {
            TextUtils.isEmpty(goodsName) -> {
                showToast(R.string.goods_name_null)
                false
            }
            TextUtils.isEmpty(goodsStock) -> {
                showToast(R.string.goods_stock_null)
                false
            }
            TextUtils.isEmpty(ewGoods) -> {
                showToast(R.string.ew_goods_stock_null)
                false
            }
            mShopType == null && mSourceInfo?.shop_in_class_id == null -> {
                showToast(R.string.shop_typenull)
                false
            }
            mClassType == null && mSourceInfo?.goodsTypeIds?.size != 2 -> {
                showToast(R.string.goods_class_null)
                false
            }
            // A size of 1 means only the EMPTY placeholder is present, with no real image.
            mAdapter.data.size == 1 -> { // 这里如果为1的话就是说只有空文件,
                showToast(R.string.pic_list_null)
                false
            }
            else -> true
        }
    }

    /**
     * The profit, cash-back, distribute and card values arrive already multiplied by 100. For
     * example, inputs 30, 20 and 10 become 3000 + 2000 + 1000 = 6000. Adding platform_profit must
     * then give no more than 10000.
     */
    private fun checkRule(goodsPrice: String, goodsProfit: String, cashBack: String, distribute: String, card: String): Boolean {
        return when {
            TextUtils.isEmpty(goodsPrice) -> {
                showToast(R.string.goods_price_null)
                false
            }
            TextUtils.isEmpty(goodsProfit) -> {
                showToast(R.string.goods_profit_null)
                false
            }
            TextUtils.isEmpty(cashBack) -> {
                showToast(R.string.cash_back_null)
                false
            }
            TextUtils.isEmpty(distribute) -> {
                showToast(R.string.distribute_null)
                false
            }
            else -> {
                val total = goodsProfit.int() + cashBack.int() + distribute.int()
                if (total + (mSourceInfo?.platform_profit ?: 0) > 10000) {
                    showToast(R.string.tichen_error)
                    false
                } else if (goodsPrice.float() <= 0) {
                    showToast(R.string.goods_price_error)
                    false
                } else if (card.float() < 0 || card.float() > 100000) {
                    showToast(R.string.card_price_error)
                    false
                } else {
                    true
                }
            }
        }
    }

    /**
     * Returns null when either check fails. Otherwise it returns the token map filled from the
     * form, with fields the form does not show copied from mSourceInfo or set to fixed defaults.
     */
    private fun getRequestMap(map: Map<String, String>): MutableMap<String, String>? {
        val goodsName = findViewById<DelEditText>(R.id.ed_goods_name).getTextTrim()
        val goodsPrice = findViewById<DelEditText>(R.id.ed_goods_price).getTextTrim()
        val goodsStock = findViewById<DelEditText>(R.id.ed_goods_stock).getTextTrim()
        // The whole-number rate fields are scaled by 100 here, matching the division by 100 used
        // when the form is filled.
        val goodsProfit = (findViewById<DelEditText>(R.id.ed_goods_tui).getTextTrim().int() * 100).toString()
        val cashBack = (findViewById<DelEditText>(R.id.ed_goods_fan).getTextTrim().int() * 100).toString()
        val distribute = (findViewById<DelEditText>(R.id.ed_goods_pei).getTextTrim().int() * 100).toString()
        val card = (findViewById<DelEditText>(R.id.ed_goods_hong).getTextTrim().int() * 100).toString()
        val goodsDetails = findViewById<MaxEditText>(R.id.ed_goods_details).getTextTrim()
        val ewGoods = findViewById<DelEditText>(R.id.ed_goods_ew).getTextTrim()
        if (checkParameter(goodsName, goodsStock, ewGoods) && checkRule(goodsPrice, goodsProfit, cashBack, distribute, card)) {
            val requestMap: MutableMap<String, String> = tokenMap(
                    "goodsModel" to (mSourceInfo?.goodsModel?.toString() ?: "1"),
                    "goodsUnits" to (mSourceInfo?.goodsUnits ?: ""),
                    "marketPrice" to (mSourceInfo?.marketPrice?.toString() ?: "0"),
                    "groupDividens" to (mSourceInfo?.groupDividens?.toString() ?: "0"),
                    "isRedPacket" to (mSourceInfo?.isRedPacket?.toString() ?: "0"),
                    "scorePrice" to (mSourceInfo?.scorePrice?.toString() ?: "0"),
                    "goodsName" to goodsName,
                    "keyword" to goodsName,
                    "goodsPrice" to goodsPrice,
                    "goodsStock" to goodsStock,
                    "goodsProfit" to goodsProfit,
                    "cashBack" to cashBack,
                    "distribute" to distribute,
                    "redcard_rate" to card,
                    "goodsDetails" to goodsDetails,
                    "goods_nums_extra" to ewGoods,
                    "mobile" to "true",
                    "isCatchshow" to "1",
                    "isOnsale" to "1"
            )
            if (!TextUtils.isEmpty(mSrcId)) requestMap["srcId"] = mSrcId
            // Falls back from the dialog choice to the loaded shop class id, then to an empty
            // string.
            requestMap["shop_in_class_id"] = mShopType ?: mSourceInfo?.shop_in_class_id?.toString() ?: ""
            // For example, an mClassType of "12,34" gives goodsTypeIds[0] = "12" and [1] = "34". A
            // value without a comma leaves [1] to come from mSourceInfo.
            val ids = mClassType?.split(",")
            requestMap["goodsTypeIds[0]"] = if (ids != null && ids.isNotEmpty()) ids[0] else mSourceInfo?.goodsTypeIds?.get(0)?.toString() ?: ""
            requestMap["goodsTypeIds[1]"] = if (ids != null && ids.size > 1) ids[1] else mSourceInfo?.goodsTypeIds?.get(1)?.toString() ?: ""
            // Added last, so any adapter key with the same name overwrites the form value.
            requestMap.putAll(map)
            return requestMap
        }
        return null
    }

}
