/*
 * Shows the user's saved addresses, loaded from userGetAddressList, and lets the user add, edit,
 * delete, set a default or pick one. Add and edit screens are opened for a result, and an OK
 * result calls refreshCallback to reload the list. A deleted row is removed from the adapter only
 * after the server call succeeds.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.AddressAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.AddressInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.startActivityForResult

class AddressActivity : BaseRecyclerActivity(), AddressAdapter.OnAddressClickListener {

    /**
     * The intent extra "type" decides what a row tap does. 3, also used when the extra or the
     * intent is missing, opens the editor; any other value returns the tapped address to the
     * caller.
     */
    private val mType: Int by lazy {
        intent?.getIntExtra("type", 3) ?: 3
    }

    val mAdapter = AddressAdapter(this)

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.user_address_list)
    }

    override fun getRightTitle(intent: Intent?): String {
        return getString(R.string.add_title)
    }

    override fun onRightClick(v: View) {
        startActivityForResult(AddAddressActivity::class.java)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val httpItem = HttpItem("userGetAddressList", tokenMap())
        // This activity is the callback, so the reply arrives in onHttpSuccess; the keyword and
        // paging arguments are not sent.
        mHttpUtil.execute(httpItem, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so an OK result from either the add or the edit screen
        // reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            refreshCallback()
        }
    }

    override fun onDefaultChange(adapter: BaseQuickAdapter<*, *>, info: AddressInfo) {
        val map = tokenMap("id" to info.id)
        val httpItem = HttpItem("userSettingDefaultAddress", map)
        // SubmitCallback handles the reply, so the list is not updated here after the default
        // changes.
        mHttpUtil.execute(httpItem, SubmitCallback(this))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = adapter?.getItem(position) as? AddressInfo
        // A null adapter, or an item that is not an AddressInfo, ends the handler here.
        info ?: return
        // A tap on the row's delete view is handled before the type check, so deleting works in
        // every mode.
        if (view != null && view.id == R.id.tv_delete) {
            NormalDialog.showConfirm(this, getString(R.string.delete_address_hit)) {
                val map = tokenMap("id" to info.id)
                val callback = SuccessCallback(this) {
                    mAdapter.remove(info)
                }
                mHttpUtil.execute(HttpItem("userDeleteAddress", map), callback)
            }
        } else if (mType == 3) {
            startActivityForResult(AddAddressActivity::class.java, "value", info)
        } else {
            finishAndResult("value", info)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first response is read, and both branches replace the whole list, so a later
        // page never adds to earlier rows.
        val addressList = responses.getPosition(0)?.data as List<AddressInfo>?
        if (isRefresh) {
            mAdapter.setNewData(addressList)
        } else {
            mAdapter.setNewData(addressList)
        }
    }
}
