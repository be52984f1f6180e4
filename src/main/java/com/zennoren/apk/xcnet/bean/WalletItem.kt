/*
 * Holds a wallet entry whose properties all have private setters, so other code can read them but
 * not assign them.
 */
package com.zennoren.apk.xcnet.bean

class WalletItem {
    var buId: String? = null
        private set
    var buType: String? = null
        private set
    var createTime: String? = null
        private set
    var vunitId = 0
        private set
    var walletAmount = 0.0
        private set
    var walletId: String? = null
        private set
    var walletStatus = 0
        private set
    var wtDesc: String? = null
        private set
    var wtId = 0
        private set
    var wtName: String? = null
        private set

    /**
     * Returns the wallet type name, or "" when it is null, so the item shows by that name wherever
     * it is turned into a string.
     */
    override fun toString(): String {
        return wtName ?: ""
    }
}
