package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.WalletItem

class ShopWalletAdapter : BaseHolderAdapter<WalletItem, BaseViewHolder>(R.layout.item_shop_wallet) {

    /**
     * Shows each wallet's name and its amount as text with two decimals.
     */
    override fun convertNotNull(helper: BaseViewHolder, item: WalletItem) {
        // "%.2f" rounds to two places using the default locale. For example, 12.5 becomes "12.50".
        val money = "%.2f".format(item.walletAmount)
        helper.setText(R.id.tv_wallet_money, money)
        helper.setText(R.id.tv_wallet_name, item.wtName)
    }
}
