/*
 * Lists the shop's goods page by page with a search keyword, and lets the user delete, put on or
 * take off sale, or open each item, singly or in batches. The base class calls loadNetworkData,
 * and onHttpSuccess either replaces or appends rows. Every server change updates the adapter only
 * inside a SuccessCallback, so rows change after the request succeeds. Returning from
 * GoodsReleaseActivity with RESULT_OK reloads the list.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.GoodsMaintainAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.GoodsMaintain
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivityForResult

class GoodsMaintainActivity  : BaseRecyclerActivity() ,View.OnClickListener{
    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }
    override fun getTitleBarType(): Int {
        return 1
    }
    override fun getBottomView(inflater: LayoutInflater): Int {
        return R.layout.layout_bottom_edit
    }

    /**
     * The batch buttons live in the bottom bar inflated from getBottomView, so they are wired here
     * after the base class's own listeners.
     */
    override fun setListener() {
        super.setListener()
        findViewById<RelativeLayout>(R.id.rl_batch_up).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_batch_del).setOnClickListener(this)
    }
    /**
     * Built lazily on first use. getAdapter hands out this same instance, so the loading code and
     * the click code share one list.
     */
    private val mAdapter by lazy { GoodsMaintainAdapter(getMGlide()) }
    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val params = tokenPageMap("searchName" to keyword)
        getMHttpUtil().execute(HttpItem("shopGetAllGoodsListByPage",params),this)
    }

    /**
     * A missing body or results becomes an empty list. On refresh that clears the rows, while on
     * load-more it adds nothing.
     */
    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val data = responses[0].data as PageData<MutableList<GoodsMaintain>>?
        val goods = data?.results?:ArrayList()
        if(isRefresh){
            mAdapter.setNewData(goods)
        }
        else{
            mAdapter.addData(goods)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks on rows whose item is not a GoodsMaintain are ignored.
        val goods = adapter?.getItem(position) as? GoodsMaintain ?: return
        if(view?.id == R.id.bt_del){
            // The delete request is sent only after the user confirms, and the row is removed only
            // after the server reports success.
            val msg = java.lang.String.format("是否删除<%s>?", goods.goods_name)
            NormalDialog.showConfirm(this, msg){
                val callback = SuccessCallback(this){
                    mAdapter.remove(goods)
                }
                getMHttpUtil().execute(HttpItem("shopDeleteGoods",tokenMap("goods_id" to goods.goods_id)), callback)
            }
        }
        else if(view?.id == R.id.bt_down_up){
            val callback = SuccessCallback(this){
                goods.togoSale()
                // Redraws every row, since the item's sale state was changed in place.
                mAdapter.notifyDataSetChanged()
            }
            // The current state picks the opposite call: a goods item that isDown is put on sale,
            // otherwise it is taken off sale.
            val value = if(goods.isDown()) "shopPutAwayGoods"  else "shopSoldOutGoods"
            getMHttpUtil().execute(HttpItem(value,tokenMap("goods_id" to goods.goods_id)), callback)
        }
        else if(view?.id == R.id.bt_edit){
            val intent  = Intent(this,GoodsReleaseActivity::class.java)
            intent.putExtra("srcId",goods.src_id.toString())
            intent.putExtra("type",1)
            startActivityForResult(intent)
        }
        else{
            val intent  = Intent(this,GoodsReleaseActivity::class.java)
            intent.putExtra("srcId",goods.src_id.toString())
            intent.putExtra("type",3)
            startActivityForResult(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            refreshCallback.invoke()
        }
    }
    override fun onClick(v: View?) {
        // The selection is read before the empty check. A null goods_id joins as an empty entry,
        // e.g. ids "a", null and "b" give "a,,b".
        val list = mAdapter.getSelectList()
        val ids  = list.joinToString(",") { it.goods_id ?: "" }
        val map = tokenMap("goods_ids" to ids)
        if(list.isEmpty()){
            showToast("请选择需要进行操作的商品")
        }
        else if(v == findViewById<RelativeLayout>(R.id.rl_batch_up)){
            val msg = String.format("确定下架这%d个商品？确定后所选商品全部下架", list.size)
            NormalDialog.showConfirm(this, msg){
                val callback = SuccessCallback(this){
                    mAdapter.downList(list)
                }
                getMHttpUtil().execute(HttpItem("shopSoldOutBatchGoods",map), callback)
            }
        }
        else if(v == findViewById<RelativeLayout>(R.id.rl_batch_del)){
            val msg = String.format("确定删除这%d个商品？确定后所选商品全部下架", list.size)
            NormalDialog.showConfirm(this, msg){
                val callback = SuccessCallback(this){
                    mAdapter.removeList(list)
                }
                getMHttpUtil().execute(HttpItem("shopDeleteBatchGoods",map), callback)
            }
        }
    }
}
