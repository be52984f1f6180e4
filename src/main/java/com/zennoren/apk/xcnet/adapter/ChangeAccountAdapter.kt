/*
 * Lists saved accounts as type 0 rows, followed by a type 2 add-account tile. Account rows route
 * delete and switch taps to the child click listener. They also show a name, a login label and a
 * cover image.
 */
package com.zennoren.apk.xcnet.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderMultiAdapter
import com.zennoren.apk.xcnet.bean.multi.AccountMultiItem
import com.zendarel.kotlin.util.DateUtil
import com.zendarel.kotlin.warp.loadBitmap

class ChangeAccountAdapter(private val mGlide: RequestManager) : BaseHolderMultiAdapter<AccountMultiItem, BaseViewHolder>(0) {

    init {
        addItemType(0, R.layout.item_change_account)//内容
        addItemType(2, R.layout.item_add_account)//添加
    }

    override fun convertNotNull(helper: BaseViewHolder, item: AccountMultiItem) {
        if (item.itemType == 2) {
            helper.addOnClickListener(R.id.card_add_account)
        } else {
            // The delete button is shown only for accounts other than the current one.
            helper.setGone(R.id.bt_delete, !item.isSelf)
            helper.addOnClickListener(R.id.bt_delete)
            helper.addOnClickListener(R.id.ll_change_account)
            // Falls back to userName when displayName is null or empty.
            helper.setText(R.id.iv_account_name, if (TextUtils.isEmpty(item.displayName)) item.userName else item.displayName)
            // The current account shows a fixed label instead of its last login time.
            helper.setText(R.id.iv_account_time, if (item.isSelf) "当前账号" else DateUtil.format(item.lastTime, "最后登录: yyyy-MM-dd HH:mm:ss"))
            val iconAccount = helper.getView<ImageView>(R.id.iv_account_icon)
            mGlide.loadBitmap(item.cover, iconAccount)
        }
    }

    /**
     * Each call appends one add-account row after the new rows, so the tile sits last when the
     * accounts arrive in a single call.
     */
    override fun addData(newData: Collection<AccountMultiItem>) {
        super.addData(newData)
        addData(AccountMultiItem.newInstance(2))
    }
}
