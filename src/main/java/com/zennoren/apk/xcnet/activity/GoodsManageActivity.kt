/*
 * Builds the goods management menu. The item returned by the shopGetPartner request decides which
 * menu entries are created.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseManageActivity
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem

class GoodsManageActivity : BaseManageActivity() {
    override fun getIntentMenu(item: HttpItem?): List<IntentMenu> {
        // The elvis operator binds looser than ||, so a non-null Boolean in data is used as is,
        // and only a null falls back to whether the centre is "anchor".
        val isShop = (item?.data as Boolean?)?:false||getMCenter() == "anchor"
        return IntentMenu.createGoodsMenu(this,isShop)
    }

    override fun getHttpItem(map: MutableMap<String, String>): HttpItem? {
        return HttpItem("shopGetPartner",map)
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.goods_manage)
    }
}
