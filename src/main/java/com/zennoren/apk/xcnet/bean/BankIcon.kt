/*
 * Display helpers built on the IWithdraw getters. getBankIcon matches the bank name against
 * ValidatorUtil.CODE_BANK to find an icon asset path and falls back to DEFAULT.png if there is no
 * match or no such file. The card helpers return either the last four characters or a masked,
 * grouped form of the card number.
 */
package com.zennoren.apk.xcnet.bean

import android.content.Context

import com.zennoren.apk.xcnet.bean.face.IWithdraw
import com.zendarel.kotlin.util.ValidatorUtil

abstract class BankIcon : IWithdraw {

    private val PATH_HEAD = "file:///android_asset/bank/icon/"

    /**
     * Returns the first key whose value contains name, in the map's iteration order. Returns null
     * if nothing matches.
     */
    private fun getKey(name: String): String? {
        ValidatorUtil.CODE_BANK.keys.forEach {
            val value = ValidatorUtil.CODE_BANK[it]
            if (value?.contains(name) == true) {
                return it
            }
        }
        return null
    }

    fun getBankIcon(context: Context): String {
        return getBankName()?.let {
            // Only the text before the first '.' is matched, so "X.branch" looks up "X". If no key
            // matches, the id becomes DEFAULT.
            val id = getKey(it.split(".")[0]).let { if (it == null) "DEFAULT" else it }
            if (fileExists(context, PATH_HEAD + "$id.png")) {
                PATH_HEAD + "$id.png"
            } else {
                PATH_HEAD + "DEFAULT.png"
            }
        } ?: PATH_HEAD + "DEFAULT.png"
    }

    /**
     * For "6222001234" this returns "1234". Numbers of four characters or fewer come back whole,
     * and null gives "".
     */
    fun getBankCardLast(): String {
        val bankCardNo = getBankCardNo()
        return bankCardNo?.let {
            if (it.length <= 4) {
                it
            } else {
                val start = it.length - 4
                val last = it.substring(start)
                last
            }
        } ?: ""
    }

    fun getBankCardHide(): String {
        val bankCardNo = getBankCardNo()
        return bankCardNo?.let {
            var cardNo = it
            //银行卡不能超过此长度 ，超过此长度，只保留前十位和后十位
            if (cardNo.length > 20) {
                cardNo = cardNo.substring(0, 10) + cardNo.substring(cardNo.length - 10, cardNo.length)
            }
            if (cardNo.length > 4) {
                // 除后四位外全部替换为*，每四位之间加空格
                val afterLength = 4
                val replaceSymbol = "*"
                val sb = StringBuffer()
                // Example with "1234567890" (10 characters): indices 0 to 5 become '*' with a
                // space before index 4, then a space comes before index 6. The result is "**** **
                // 7890".
                cardNo.forEachIndexed { index, c ->
                    if (index >= cardNo.length - afterLength) {
                        if (index == cardNo.length - afterLength) {
                            sb.append(" ")
                        }
                        sb.append(c)
                    } else {
                        if (index != 0 && index % 4 == 0) {
                            sb.append(" ")
                        }
                        sb.append(replaceSymbol)
                    }
                }
                sb.toString()
            } else {
                cardNo
            }
        } ?: ""
    }

    private fun fileExists(context: Context, url: String): Boolean {
        return try {
            // Removes the asset URL prefix to get the relative path for assets.open. Any failure
            // to open the file counts as missing.
            val fileName = url.replace("file:///android_asset/", "")
            val input = context.assets.open(fileName)
            input.close()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
