/*
 * Lets the user create or edit a delivery address and submit it to the server. The address passed
 * in the intent extra "value" fills the form. Choosing a region from the selector dialog replaces
 * the region but keeps the existing id. On save the fields are validated, then an id of -1 selects
 * the add request and any other id selects the edit request, which also sends the id.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.AddressInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.address.AddressSelectorDialog
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.checkPhone
import com.zendarel.kotlin.warp.getTextTrim

class AddAddressActivity : BaseTitleActivity() {
    private var mAddress: AddressInfo? = null
    override fun getLayout(): Int = R.layout.activity_add_address
    override fun getActivityTitle(intent: Intent?): String = getString(R.string.user_address)
    private val mDialog: AddressSelectorDialog by lazy { AddressSelectorDialog.create(this) }
    override fun getRightTitle(intent: Intent?): String = getString(R.string.title_save)

    override fun onRightClick(v: View) {
        // The title-bar save action reuses the submit path by passing the submit button, which
        // falls into the else branch.
        onBindClick(findViewById<Button>(R.id.bt_submit))
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        setAddress(intent?.getParcelableExtra<AddressInfo>("value"), true)
    }


    fun onBindClick(v: View?) {
        when (v) {
            // The selector returns only a region, so the current id (or -1 if there is none) is
            // copied over, and isBindClick=false leaves the typed name, phone and detail as they
            // are.
            findViewById<TextView>(R.id.tv_address) -> mDialog.show { setAddress(it.toAddressInfo().apply { id = mAddress?.id ?: -1 }, false) }
            else -> {
                // The checks run in form order, and the first one that fails ends the save without
                // a request.
                if (findViewById<DelEditText>(R.id.ed_name).checkEmpty()) return
                if (!findViewById<DelEditText>(R.id.ed_phone).checkPhone()) return
                if (findViewById<TextView>(R.id.tv_address).checkEmpty()) return
                if (findViewById<DelEditText>(R.id.ed_xx_address).checkEmpty()) return
                // Guards the region fields read below; with no intent extra and no region chosen
                // yet, there is nothing to submit.
                mAddress ?: return
                val name: String = findViewById<DelEditText>(R.id.ed_name).getTextTrim()
                val phone: String = findViewById<DelEditText>(R.id.ed_phone).getTextTrim()
                val xxAddress: String = findViewById<DelEditText>(R.id.ed_xx_address).getTextTrim()

                val province: String? = mAddress?.province;
                val city: String? = mAddress?.city;
                val district: String? = mAddress?.district;
                val map = tokenMap("c_name" to name, "phone" to phone, "province" to province, "city" to city, "district" to district, "address_detail" to xxAddress)
                // Example: an address opened with id 12 sends id "12" to userEditAddress, while a
                // new one with id -1 sends no id to userAddAddress.
                if (mAddress?.id != -1) {
                    map["id"] = mAddress?.id?.toString()
                }
                val method = if (mAddress?.id == -1) "userAddAddress" else "userEditAddress"
                mHttpUtil.execute(HttpItem(method, map), FinishCallback(this))
            }
        }
    }

    private fun setAddress(address: AddressInfo?, isBindClick: Boolean) {
        mAddress = address
        if (isBindClick) findViewById<DelEditText>(R.id.ed_name).setText(address?.c_name)
        if (isBindClick) findViewById<DelEditText>(R.id.ed_phone).setText(address?.phone)
        findViewById<TextView>(R.id.tv_address).text = address?.toString(1)
        if (isBindClick) findViewById<DelEditText>(R.id.ed_xx_address).setText(address?.address_detail)
    }


}
