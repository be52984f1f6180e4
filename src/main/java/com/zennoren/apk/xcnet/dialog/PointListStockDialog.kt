/*
 * Shows a non-cancelable popup with a shop's name, logo and stock total, two name columns and a
 * single-column list of stock entries. All the work happens during construction: initDialog sets
 * the layout and looks up the views, then setData fills them from the given SourceInfo and
 * DistributionStock. Missing data falls back to fixed text or "--". Any click that reaches onClick
 * closes it, and the close icon is the only view this class wires to it.
 */
package com.zennoren.apk.xcnet.dialog

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.PointListStockAdapter
import com.zennoren.apk.xcnet.bean.DistributionStock
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.warp.loadBitmap

class PointListStockDialog(context: Activity, themeResId: Int, mDetails: SourceInfo? = null, mStock: DistributionStock? = null, mPosition: Int = 0) : Dialog(context, themeResId), View.OnClickListener {

    /**
     * These fields sit above the init block, so their null initializers run first; declared below
     * it, they would erase the views initDialog found.
     */
    private var mActivity: BaseActivity? = null
    private var mImageView: ImageView? = null
    private var mNameTextView: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mStocksTextView: TextView? = null
    private var mOneTextView: TextView? = null
    private var mTwoTextView: TextView? = null
    private var mThreeTextView: TextView? = null

    /**
     * Passes no data, so every field shows its fallback text.
     */
    constructor(context: Activity) : this(context, R.style.BaseDialog)

    companion object {
        fun show(context: Activity, mDetails: SourceInfo? = null, mStock: DistributionStock? = null, mPosition: Int = 0) {
            PointListStockDialog(context, R.style.BaseDialog, mDetails, mStock,mPosition).show()
        }
    }

    init {
        initDialog(context)
        setData(mDetails, mStock, mPosition)
    }

    private fun setData(mDetails: SourceInfo?, mStock: DistributionStock?, position: Int) {
        val mShopHomeInfo = mDetails?.shop;
        val mDistributions = mDetails?.distributions;
        mNameTextView?.text = mShopHomeInfo?.shopName;
        // Reads the stock text of the distribution at position only when the index is in range,
        // otherwise shows the fixed fallback.
        if (mDistributions != null && mDistributions.size > position) {
            mStocksTextView?.text = mDistributions[position].stockString;
        } else {
            mStocksTextView?.text = "总库存:0";
        }
        val first_name = mStock?.first_name;
        val second_name = mStock?.second_name;
        // TextUtils.isEmpty treats null and "" alike. A single present name moves to the first
        // column: with no first_name and a second_name of "B", the columns read "B" and "--".
        if (!TextUtils.isEmpty(first_name) && !TextUtils.isEmpty(second_name)) {
            mOneTextView?.text = first_name;
            mTwoTextView?.text = second_name;
        } else if (!TextUtils.isEmpty(first_name)) {
            mOneTextView?.text = first_name;
            mTwoTextView?.text = "--";
        } else if (!TextUtils.isEmpty(second_name)) {
            mOneTextView?.text = second_name;
            mTwoTextView?.text = "--";
        } else {
            mOneTextView?.text = "--";
            mTwoTextView?.text = "--";
        }

        mThreeTextView?.text = "库存";

        // A grid with one span lays the entries out as a single column.
        mRecyclerView?.layoutManager = GridLayoutManager(context, 1);
        val mPointListStockAdapter = PointListStockAdapter();
        mPointListStockAdapter.bindToRecyclerView(mRecyclerView);
        mPointListStockAdapter.setNewData(mStock?.list)
        // The logo loads only when the context is a BaseActivity with a non-null mGlide; otherwise
        // the image view is left as it is.
        mActivity?.mGlide?.loadBitmap(mShopHomeInfo?.logoPicpath, mImageView)
    }

    private fun initDialog(context: Activity) {
        // A safe cast, so an Activity of another type yields null instead of throwing.
        mActivity = context as? BaseActivity
        // Android needs window features requested before content is added, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_point_list);
        // Back and outside touches do not close the popup, leaving the close icon as the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById<View>(R.id.iv_delivery_close).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_delivery);
        mImageView = findViewById(R.id.iv_delivery_ico);
        mNameTextView = findViewById(R.id.tv_delivery_name);
        mStocksTextView = findViewById(R.id.tv_delivery_stock);
        mOneTextView = findViewById(R.id.tv_delivery_one);
        mTwoTextView = findViewById(R.id.tv_delivery_two);
        mThreeTextView = findViewById(R.id.tv_delivery_three);
    }

    override fun onClick(v: View?) = dismiss()
}
