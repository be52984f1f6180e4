/*
 * Shows one of two server-backed, paged goods lists and handles taps on their rows. The "position"
 * argument picks both the adapter and the endpoint. getAdapter stores the adapter in mAdapter, and
 * the later callbacks cast it back to the type they expect. search stores a name filter and
 * triggers a refresh. loadNetworkData sends that filter with each page request, and onHttpSuccess
 * either replaces or appends the rows it gets back.
 */
package com.zennoren.apk.xcnet.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsReleaseActivity
import com.zennoren.apk.xcnet.adapter.GoodsGrabAdapter
import com.zennoren.apk.xcnet.adapter.GoodsMaintainAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.GoodsGrab
import com.zennoren.apk.xcnet.bean.GoodsMaintain
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.GrabCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.startActivityForResult

class GrabFragment : BaseRecyclerFragment() {
    /**
     * This is null when the fragment has no arguments, and every use treats null as 0, which
     * selects the maintained-goods mode.
     */
    private val mPosition by lazy { arguments?.getInt("position", 0) }
    private var mAdapter : BaseHolderAdapter<*,*> ? = null
    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        // Position 1 lists grabbable goods; every other value lists maintained goods.
        mAdapter = when(mPosition ?: 0){
            1 ->  GoodsGrabAdapter(mGlide)
            else -> GoodsMaintainAdapter(mGlide, false)
        }
        return mAdapter
    }

    override fun openLoadMore() = true
    private var searchName = ""
    /**
     * loadNetworkData reads searchName, so this field must be set before refreshCallback starts
     * the reload.
     */
    fun search(searchName : String){
        this.searchName = searchName
        refreshCallback()
    }
    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // Position 1 requests shopGetAllGoodsByPage and any other value requests
        // shopGetAllGoodsListByPage, and both send the current search filter.
        mHttpUtil.execute(when(mPosition ?: 0){
            1 -> HttpItem("shopGetAllGoodsByPage", tokenPageMap("searchName" to searchName) )
            else -> HttpItem("shopGetAllGoodsListByPage", tokenPageMap("searchName" to searchName) )
        }, this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first response is read; a null page, or results that are not a list, leave an
        // empty list.
        val response = responses[0].data as PageData<*>?
        val results = response?.results
        when(mPosition ?: 0){
            1 ->{
                // A refresh replaces all rows, and any other page is appended after the existing
                // ones.
                if (isRefresh){
                    (mAdapter as? GoodsGrabAdapter)?.setNewData(results as? List<GoodsGrab> ?: arrayListOf())
                }else{
                    (mAdapter as? GoodsGrabAdapter)?.addData(results as? List<GoodsGrab> ?: arrayListOf())
                }
            }
            else -> {
                if (isRefresh){
                    (mAdapter as? GoodsMaintainAdapter)?.setNewData(results as? List<GoodsMaintain> ?: arrayListOf())
                }else{
                    (mAdapter as? GoodsMaintainAdapter)?.addData(results as? List<GoodsMaintain> ?: arrayListOf())
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rows whose item is not a GoodsGrab are ignored.
        val maintain = adapter?.getItem(position) as? GoodsGrab ?: return
        if (view?.id == R.id.bt_del && maintain is GoodsMaintain) {
            val format = String.format("是否删除<%s>?", maintain.goods_name)
            // The row is removed from the list only after the user confirms and the server call
            // succeeds.
            NormalDialog.showConfirm(activity, format) {
                val callback = SuccessCallback(this) { response ->
                    (mAdapter as? GoodsMaintainAdapter)?.remove(maintain)
                }
                mHttpUtil.execute(HttpItem("shopDeleteGoods",tokenMap("goods_id" to maintain.goods_id)),callback)
            }
        }else if (activity != null && view?.id == R.id.tv_zhua){
            val list = ArrayList<HttpItem>()
            list.add(HttpItem("shopCatchGoods", tokenMap("goodsIds" to maintain.goods_id)))
            // The grabbed row is removed only when the response reports success.
            val function = { t : BaseResponse ->
                if (t.isSuccess){ (mAdapter as? GoodsGrabAdapter)?.remove(maintain) }
            }
            val callback = GrabCallback(activity!! as Activity, function )
            mHttpUtil.execute(list,callback)
        }else if (maintain is GoodsMaintain){
            // Any other tap on a maintained item opens the release screen with its source id as a
            // string and type 3.
            val intent = Intent(activity, GoodsReleaseActivity::class.java)
            intent.putExtra("srcId", maintain.src_id.toString())
            intent.putExtra("type",3)
            startActivityForResult(intent)
        }
    }


}
