/*
 * Shows a titled, closable list in a dialog. The layout is inflated once at construction. The
 * caller supplies an adapter plus optional item and child click listeners. The dialog registers
 * itself as the adapter's listener, so each handled tap is forwarded to the caller and then closes
 * the dialog. setAdapter has to run before show, because show does nothing while no adapter is
 * set.
 */
package com.zennoren.apk.xcnet.dialog

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zendarel.kotlin.dialog.BaseDialog

/**
 * 一个recyclerview 的点击对话框
 */
open class RecyclerDialog @JvmOverloads constructor(context: Context?, style: Int = BaseDialog.DEFAULT_STYLE) : BaseDialog<RecyclerDialog>(context, style),
        OnItemChildClickListener, OnItemClickListener {

    private var mContentView: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mTitleView: TextView? = null

    private var mAdapter: BaseHolderAdapter<*, *>? = null
    private var mChildClickListener: OnItemChildClickListener? = null
    private var mClickListener: OnItemClickListener? = null

    /**
     * Inflating here, rather than in onCreateView, lets setDialogTitle and setAdapter reach the
     * list and title views before the dialog is first shown.
     */
    init {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_recyclerview, null)
        mRecyclerView = mContentView?.findViewById(com.zennoren.apk.yybb.R.id.rv_content)
        mTitleView = mContentView?.findViewById(R.id.tv_title)
        val view: View? = mContentView?.findViewById(R.id.iv_close)
        view?.setOnClickListener { v -> dismiss() }
    }

    override fun onCreateView(): View = mContentView!!

    override fun setUiBeforShow() {}

    /**
     * Reports 0 when no adapter has been set.
     */
    fun getItemCount(): Int = mAdapter?.itemCount ?: 0

    override fun show() {
        // Without an adapter the dialog would open empty, so the call is ignored.
        if (null == mAdapter) return
        super.show()
    }

    fun setDialogTitle(title: CharSequence?) {
        mTitleView?.text = title
    }

    fun setAdapter(adapter: BaseHolderAdapter<*, *>, clickListener: OnItemClickListener? = null, childClickListener: OnItemChildClickListener? = null) {
        mAdapter = adapter
        mChildClickListener = childClickListener
        mClickListener = clickListener
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(mRecyclerView)
        // The dialog stands in as listener only for the click kinds the caller asked for; with a
        // null listener, taps of that kind pass through and do not dismiss.
        if (null != clickListener) {
            adapter.onItemClickListener = this
        }
        if (null != childClickListener) {
            adapter.onItemChildClickListener = this
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mChildClickListener?.onItemChildClick(adapter, view, position)
        // Dismissal follows the forwarded callback, so the caller's handler runs while the dialog
        // is still showing.
        dismiss()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mClickListener?.onItemClick(adapter, view, position)
        dismiss()
    }


}
