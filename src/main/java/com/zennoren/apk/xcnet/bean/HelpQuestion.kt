/*
 * Groups help questions under a named type and can be passed in a Parcel; toString gives the type
 * name, and isTooLarge sums all answer lengths to flag oversized groups.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennoren.apk.xcnet.R
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class HelpQuestion(
    var id: Int = 0,
    var typeName: String? = "",
    var question_list: List<HelpQuestionItem>? = null
) : Parcelable {
    override fun toString(): String {
        return typeName ?: ""
    }

    /**
     * A null list or null answer counts as zero; two answers of 250000 characters sum to 500000,
     * reaching the 400000 limit, so it returns true.
     */
    fun isTooLarge(): Boolean {
        var len = 0
        question_list?.forEach { len += it.answer?.length ?: 0 }
        return len >= 400 * 1000
    }

    companion object {
        val SHOP_DRAWABLES = arrayOf(R.drawable.ic_shop_help_01, R.drawable.ic_shop_help_02, R.drawable.ic_shop_help_03, R.drawable.ic_shop_help_04, R.drawable.ic_shop_help_05, R.drawable.ic_shop_help_06, R.drawable.ic_shop_help_07)

        val USER_DRAWABLES = arrayOf(R.drawable.ic_user_help_01, R.drawable.ic_user_help_02, R.drawable.ic_user_help_03, R.drawable.ic_user_help_04, R.drawable.ic_user_help_05, R.drawable.ic_user_help_06)

    }
}
