/*
 * Edits or adds a bank card depending on whether a BankInfo arrives in the "value" extra. With a
 * card present, the fields are filled from it and locked, and saving only sends a set-default
 * request. Without one, the form is filled in by the user and submitted to an add endpoint chosen
 * by the integer "type" extra. The bank-name field is driven by BandCardEditText callbacks, and
 * for some types the name field is prefilled from a real-name lookup.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.BankInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.AddBankCallback
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.widget.BandCardEditText
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.SwitchButton
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentGone

class EditBankActivity : BaseSignActivity(), BandCardEditText.OnBankCardListener {
    /** 类型 */
    private val mType by lazy { intent?.getIntExtra("type", 4) ?: 4 }
    /** 值 */
    private val mValue by lazy { intent?.getParcelableExtra<BankInfo>("value") }
    /** 接口参数 */
    private val mMap by lazy {
        // Shared by the set-default and delete requests; the id is null when adding a new card.
        tokenMap("id" to mValue?.id)
    }

    override fun getLayout(): Int {
        return R.layout.activity_edit_bank
    }

    override fun getRightTitle(intent: Intent?): String {
        return getString(R.string.title_save)
    }

    override fun getActivityTitle(intent: Intent?): String {
        return if (mValue == null) getString(R.string.add_bank_card) else getString(R.string.edit_bank_card)
    }

    override fun setListener() {
        super.setListener()
        findViewById<BandCardEditText>(R.id.ed_text_2).setBankCardListener(this)
    }

    override fun onRightClick(v: View) {
        // A present card means edit mode, where the save button only marks this card as the
        // default.
        if (mValue != null) {
            // 设置默认
            getMHttpUtil().execute(HttpItem("userSettingDefaultBank", mMap), FinishCallback(this))
        } else if (!findViewById<DelEditText>(R.id.ed_text_1).checkEmpty() && !findViewById<BandCardEditText>(R.id.ed_text_2).checkEmpty() && findViewById<DelEditText>(R.id.ed_text_3).checkEmpty().not()) {
            // 添加信息
            val name = findViewById<DelEditText>(R.id.ed_text_1).getTextTrim()
            // Taken from getBankCardText rather than the raw text, so the value sent is whatever
            // that widget returns for the card number.
            val card = findViewById<BandCardEditText>(R.id.ed_text_2).getBankCardText()
            val bank = findViewById<DelEditText>(R.id.ed_text_3).getTextTrim()
            val map = tokenMap("bName" to name, "bankCardNo" to card, "bankName" to bank)
            // Type -2 posts directly to "shopAddBank" with the account type added, with no card
            // validation step.
            if (mType == -2) {
                getMHttpUtil().execute(HttpItem(getMethod(), map.of("bankCardType" to "对公账户")), FinishCallback(this))
            } else {
                // Two chained items are sent: card validation first, then the add method, and the
                // screen closes with a result only on success.
                getMHttpUtil().execute(getHttpItem(card), AddBankCallback(this, map) { if (it.isSuccess()) finishAndResult() })
            }
        }
    }

    fun onClick(v: View) {
        NormalDialog.showConfirm(this, "是否删除当前银行卡？") {
            getMHttpUtil().execute(HttpItem("userDeleteBank", mMap), FinishCallback(this))
        }
    }

    /**
     * In edit mode the three inputs are disabled so the stored card details can't be changed from
     * this screen.
     */
    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        if (mValue != null) {
            findViewById<Button>(R.id.bt_bank_del).setGone(true)
            findViewById<SwitchButton>(R.id.sb_bank_default).setParentGone(true)
            findViewById<DelEditText>(R.id.ed_text_1).isEnabled = false
            findViewById<BandCardEditText>(R.id.ed_text_2).isEnabled = false
            findViewById<DelEditText>(R.id.ed_text_3).isEnabled = false
        }
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        when {
            mValue != null -> {
                findViewById<DelEditText>(R.id.ed_text_1).setText(mValue?.b_name)
                findViewById<BandCardEditText>(R.id.ed_text_2).setText(mValue?.getBankCardHide())
                findViewById<DelEditText>(R.id.ed_text_3).setText(mValue?.bank_name)
                // An existing default card shows as checked and its switch is disabled, so it
                // cannot be switched off here.
                findViewById<SwitchButton>(R.id.sb_bank_default).setChecked(mValue != null && mValue?.is_default_card == 1)
                findViewById<SwitchButton>(R.id.sb_bank_default).isEnabled = !(mValue != null && mValue?.is_default_card == 1)
            }
            // For types 3, 4 and 5 the bank name is never typed by hand; type 3 also locks the
            // name field until the lookup fills it.
            mType == 3 || mType == 4 || mType == 5 || mType == 4 -> {
                findViewById<DelEditText>(R.id.ed_text_1).isEnabled = mType != 3
                findViewById<DelEditText>(R.id.ed_text_3).isEnabled = false
                if (mType != 4) {
                    getMHttpUtil().execute(HttpItem("userGetRealNameWithAddBank", tokenMap()), this)
                }
            }
        }
    }

    /**
     * Called when the card widget resolves a bank: the name is filled in and locked.
     */
    override fun onBankSuccess(name: String) {
        findViewById<DelEditText>(R.id.ed_text_3).setText(name)
        findViewById<DelEditText>(R.id.ed_text_3).isEnabled = false
    }

    /**
     * If the bank can't be resolved, the field opens for manual entry.
     */
    override fun onBankError() {
        findViewById<DelEditText>(R.id.ed_text_3).isEnabled = true
    }

    override fun onEmpty() {
        findViewById<DelEditText>(R.id.ed_text_3).setText("")
    }

    /**
     * 获取方法名
     * */
    private fun getMethod(): String {
        // For example, type 5 gives "wlx_userAddBank", type -2 gives "shopAddBank", and type 3
        // falls through to "userAddBank".
        return when {
            mType == 5 -> "wlx_userAddBank"
            mType == 4 -> "heh_userAddBank"
            mType == -3 || mType == -2 -> "shopAddBank"
            else -> "userAddBank"
        }
    }

    /**
     * 获取查询参数
     * @param card 卡号
     * */
    private fun getHttpItem(card: String): ArrayList<HttpItem> {
        val list = ArrayList<HttpItem>()
        list.add(HttpItem("validateAndCacheCardInfo", card))
        list.add(HttpItem(getMethod()))
        return list
    }

    /**
     * Only the real-name lookup uses this activity as its callback, so the first response holds
     * the holder's name.
     */
    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        findViewById<DelEditText>(R.id.ed_text_1).setText(responses[0].getData<String>())
    }

}
