package com.zennoren.apk.xcnet.util

import android.content.Context
import android.preference.PreferenceManager
import com.litesuits.orm.LiteOrm
import com.litesuits.orm.db.assit.QueryBuilder
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zennoren.apk.xcnet.bean.multi.AccountMultiItem

/**
 * The accounts that have logged in on this device, kept in a local table so that the user can switch
 * between them. The logged-in one (preference "user_name") is marked isSelf.
 */
object LocalAccountUtil {
    private var mContext: Context? = null
    private var mLiteOrm: LiteOrm? = null

    fun init(context: Context) {
        mContext = context.applicationContext
        mLiteOrm = LiteOrm.newSingleInstance(context.applicationContext, "local_account")
    }

    /** Saves the account, or refreshes the one already saved under the same user name. */
    @Synchronized
    fun save(info: UserIndexInfo?, password: String?) {
        val orm = mLiteOrm ?: return
        val account = AccountMultiItem(info, password ?: "")
        val userName = account.userName ?: return
        val exists = orm.query(QueryBuilder(AccountMultiItem::class.java).where("userName = ?", userName)).firstOrNull()
        if (exists == null) {
            orm.save(account)
        } else {
            account.primary_id = exists.primary_id
            orm.update(account)
        }
    }

    fun delete(account: AccountMultiItem?) {
        account?.let { mLiteOrm?.delete(it) }
    }

    /** Hands the saved accounts, the latest login first, to the callback. */
    fun getList(callback: (List<AccountMultiItem>) -> Unit) {
        val self = mContext?.let { PreferenceManager.getDefaultSharedPreferences(it).getString("user_name", "") }
        val list = mLiteOrm?.query(QueryBuilder(AccountMultiItem::class.java)) ?: arrayListOf()
        list.forEach { it.isSelf = it.userName == self }
        callback(list.sortedByDescending { it.lastTime })
    }
}
