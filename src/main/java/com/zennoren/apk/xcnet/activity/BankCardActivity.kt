/*
 * Lists bank accounts, from shopGetBankList when type is 4 and from userGetBankList otherwise, and
 * handles adding, editing, deleting and picking them. Adding first calls userCheckRealName and
 * opens EditBankActivity only from that call's success block. Editors run for a result, and an OK
 * result reloads the list through refreshCallback. A delete removes its row only once the server
 * confirms.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.BankListAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.BankInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.startActivityForResult

class BankCardActivity : BaseRecyclerActivity() {

    private val mAdapter by lazy {
        BankListAdapter(mGlide)
    }

    /**
     * The intent extra "type" defaults to 4 when absent. 4 selects the shop list and turns off
     * long-press editing; 3 makes a tap open the editor; 2 makes a tap return the card to the
     * caller; other values make taps do nothing.
     */
    private val mType: Int by lazy {
        intent?.getIntExtra("type", 4) ?: 4
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.bank_card)
    }

    override fun getRightTitle(intent: Intent?): String {
        return getString(R.string.add_title)
    }

    override fun getEmptyView(): View? {
        return DefaultView(this)
    }

    override fun onRightClick(v: View) {
        // SuccessCallback is built with false as its second argument, and its block runs only
        // after the real-name check succeeds.
        SuccessCallback(this, false) {
            if (mType == 4) {
                val titles = arrayOf("添加银行卡", "添加对公账户")
                // For type 4, a two-item sheet chooses the editor's type: index 0 sends -3 and
                // index 1 sends -2.
                SheetActionDialog.show(this, titles) { it ->
                    startActivityForResult(EditBankActivity::class.java, "type", (if (it == 0) -3 else -2) as Int?)
                }
            } else {
                // For other types, mType itself is passed on as the editor's "type" extra.
                startActivityForResult(EditBankActivity::class.java, "type", mType)
            }
        }.let { mHttpUtil.execute(HttpItem("userCheckRealName", tokenMap()), it) }
    }


    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return BaseHolderAdapter.SpaceItemDecoration(DisplayUtil.dp2px(this, 12f), true)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // The endpoint depends only on mType, so type 2 and type 3 both read the user list.
        val url = if (mType == 4) "shopGetBankList" else "userGetBankList"
        mHttpUtil.execute(HttpItem(url, tokenMap()), this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            refreshCallback()
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        val info = adapter?.getItem(position) as? BankInfo
        // A long press offers edit or delete only outside type 4; an item that is not a BankInfo
        // is ignored.
        if (mType != 4 && info != null) {
            MaterialListDialog.show(this, arrayOf("编辑银行卡", "删除银行卡")) { _, index ->
                if (index == 0) {
                    startActivityForResult(EditBankActivity::class.java, "value", info)
                } else {
                    NormalDialog.showConfirm(this, "是否删除当前银行卡？") {
                        val map = tokenMap("id" to info.id)
                        val callback = SuccessCallback(this) {
                            mAdapter.remove(info)
                        }
                        mHttpUtil.execute(HttpItem("userDeleteBank", map), callback)
                    }
                }
            }
        }
        // Returns true even when no dialog was shown, so every long press is consumed.
        return true
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = adapter?.getItem(position) as? BankInfo
        info ?: return
        if (mType == 3) {
            startActivityForResult(EditBankActivity::class.java, "value", info)
        } else if (mType == 2) {
            finishAndResult("value", info)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val bankList = responses.getPosition(0)?.data as List<BankInfo>?
        setRightGone(mType != 4 || bankList == null || bankList.isEmpty())
        // Both branches replace the adapter data with the first response's list.
        if (isRefresh) {
            mAdapter.setNewData(bankList)
        } else {
            mAdapter.setNewData(bankList)
        }
    }
}
