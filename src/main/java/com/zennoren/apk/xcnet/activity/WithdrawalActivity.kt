/*
 * Shows a withdrawal screen that runs either a user flow (type 3, the default) or a shop flow,
 * chosen by the "type" intent extra. loadNetworkData queues two requests, the account summary and
 * the withdrawable wallet list, and onHttpSuccess fills the wallet spinner, the wallet grid, the
 * bank card view and the auto-settle switch from them. mCash holds the first response, and later
 * steps read it: onActivityResult updates its bankId, and the type 3 submit sends that id. Taps
 * route through onBindClick, which picks the bank selector, the submit request or the add-card
 * screen from the view and mType.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ShopWalletAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.BankIcon
import com.zennoren.apk.xcnet.bean.BankInfo
import com.zennoren.apk.xcnet.bean.WalletItem
import com.zennoren.apk.xcnet.dialog.VerifyPassDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.SwitchButton
import com.zennoren.apk.xcnet.widget.TimeButton
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.warp.PaletteViewTarget
import com.zendarel.kotlin.warp.getDoubleValue
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.widget.loader.LoaderImageView
import com.zendarel.kotlin.widget.loader.LoaderTextView

class WithdrawalActivity : BaseSignActivity(), QueueCallback, SwitchButton.OnCheckedChangeListener {

    private val mAdapter = ShopWalletAdapter()
    /**
     * Read lazily from the intent, falling back to 3 when the extra or the intent is missing;
     * every branch below compares against 3 or 4.
     */
    private val mType: Int by lazy { intent?.getIntExtra("type", 3) ?: 3 }
    /**
     * Null until the first response arrives, so the bank-dependent code reads it with safe calls.
     */
    var mCash: BankIcon? = null

    override fun getLayout(): Int {
        return R.layout.activity_withdrawal
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.withdrawal)
    }

    override fun setListener() {
        super.setListener()
        findViewById<SwitchButton>(R.id.sb_auto).setOnCheckedChangeListener(this)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        val sbAuto = findViewById<SwitchButton>(R.id.sb_auto)
        // The two containers receive opposite flags, so exactly one of the auto-settle switch and
        // the ed_lab_2 row is set gone for a given type.
        sbAuto.setParentGone(mType != 3)
        val edLab = findViewById<TextView>(R.id.ed_lab_2)
        edLab.setParentGone(mType == 3)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        // A null data also enters this branch, in which case bankId becomes 0 and setBankView
        // receives null.
        if (data == null || data.hasExtra("value")) {
            val bankInfo = data?.getParcelableExtra<BankInfo>("value")
            mCash?.bankId = bankInfo?.id ?: 0
            setBankView(bankInfo)
        }
    }

    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        // The switch state is sent as "Y" or "N", and the local visibility changes only after the
        // request reports success.
        val map = tokenMap("isAutoSettle" to if (isChecked) "Y" else "N")
        val callback = SuccessCallback(this@WithdrawalActivity) { setAutoSettle(isChecked) }
        mHttpUtil.execute(HttpItem("shopAutoWithdrawCash", map), callback)
    }

    fun onBindClick(v: View) {
        if (v == findViewById<TextView>(R.id.tv_bank_default)) {
            // The chosen card comes back through onActivityResult under the "value" extra.
            startActivityForResult(BankCardActivity::class.java, "type", 2 as Int?)
        } else if (v == findViewById<Button>(R.id.bt_submit) && mType == 4) {
            val edMoney = findViewById<DelEditText>(R.id.ed_lab_4)
            val money = edMoney.getDoubleValue()
            val spWallet = findViewById<Spinner>(R.id.sp_wallet)
            val walletItem = spWallet.selectedItem as? WalletItem
            val wallet = walletItem?.walletId
            // 根据类型区分商户，消费者接口
            val map = tokenMap("wdApplicantButype" to "SHOP", "wdAmount" to money, "wdWalletid" to wallet)
            val callback = FinishCallback(this@WithdrawalActivity) { postEvent(EventMessage()) }
            mHttpUtil.execute(HttpItem("withdrawlApply", map), callback)
        } else if (v == findViewById<Button>(R.id.bt_submit) && mType == 3) {
            // Money and wallet are read before the dialogs open, so the request sends the values
            // present at tap time.
            val edMoney = findViewById<DelEditText>(R.id.ed_lab_4)
            val money = edMoney.getDoubleValue()
            val spWallet = findViewById<Spinner>(R.id.sp_wallet)
            val walletItem = spWallet.selectedItem as? WalletItem
            val wallet = walletItem?.walletId
            // Stops here when the amount is under 100 or no card number is shown.
            if (!withdrawCashCheck(money)) return
            NormalDialog.showConfirm(this, "确认提现到尾号[${mCash?.getBankCardLast()}]的银行卡中?") {
                VerifyPassDialog.show(this, true, false, object : VerifyPassDialog.OnPayClickListener {
                    override fun onPayClick(dialogInterface: DialogInterface, password: String, code: String) {
                        dialogInterface.dismiss()
                        // 根据类型区分商户，消费者接口
                        val map = tokenMap("yzm" to code, "wdWalletid" to wallet, "id" to mCash?.bankId, "wdAmount" to money, "wdApplicantButype" to "CUSTOMER")
                        val callback = FinishCallback(this@WithdrawalActivity) { postEvent(EventMessage()) }
                        mHttpUtil.execute(HttpItem("withdrawlApply", map), callback)
                    }

                    override fun onGetCode(dialogInterface: DialogInterface, button: TimeButton?) {
                        // The verification code request goes through the TimeButton, so the code
                        // typed later is the one sent as "yzm".
                        button?.getCode("userGetCodeWithWithdrawCash", tokenMap())
                    }
                })
            }
        } else if (v == findViewById<TextView>(R.id.tv_add) && mType == 4) {
            SheetActionDialog.show(this, arrayOf("添加银行卡", "添加对公账户")) {
                // Menu index 0 opens the editor with type 4, and index 1 opens it with -2.
                val type = if (it == 0) 4 else -2
                startActivityForResult(EditBankActivity::class.java, "type", type)
            }
        } else if (v == findViewById<TextView>(R.id.tv_add)) {
            // Any other type opens the editor with the screen's own type.
            startActivityForResult(EditBankActivity::class.java, "type", mType)
        }
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val list = ArrayList<HttpItem>()
        val map = tokenMap("isVouchers" to "0", "canWithdrawal" to "1")
        if (mType == 3) { // 用户提现接口
            list.add(HttpItem("userGetWithdrawCashList", tokenMap()))
            list.add(HttpItem("walletCardList", map))
            // Both branches send the same wallet filter map and differ only in the endpoint names.
            mHttpUtil.execute(list, this)
        } else { // 店铺提现接口
            list.add(HttpItem("shopGetWithdrawCashList", tokenMap()))
            list.add(HttpItem("shopWalletList", map))
            mHttpUtil.execute(list, this)
        }
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // Returning true lets the queue go on to the second request without inspecting the first.
        return true
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // If the first response has no data the method returns early, and the spinner, grid and
        // bank views keep their previous state.
        mCash = responses[0].data as BankIcon? ?: return
        @Suppress("UNCHECKED_CAST")
        val wallets = responses.getPosition(1)?.data as List<WalletItem>? ?: ArrayList()
        val spWallet = findViewById<Spinner>(R.id.sp_wallet)
        spWallet.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, wallets)
        // Columns are 1 for a single wallet, 2 for an even count and 3 otherwise: 4 wallets give 2
        // columns, 5 give 3, and 0 counts as even and gives 2.
        findViewById<RecyclerView>(R.id.rv_wallet)?.layoutManager = GridLayoutManager(this, if (wallets.size == 1) 1 else if (wallets.size % 2 == 0) 2 else 3)
        val dividerColor = resources.getColor(R.color.background_color)
        findViewById<RecyclerView>(R.id.rv_wallet)?.addItemDecoration(BaseHolderAdapter.GridDividerItemDecoration(1, dividerColor))
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_wallet))
        mAdapter.setNewData(wallets)
        // A missing flag is treated as off.
        setAutoSettle(mCash?.isAutoSettle ?: false)
        setBankView(mCash)
        findViewById<TextView>(R.id.tv_bank_default).setGone(mType == 3)
        // card_bank and tv_add receive opposite flags, so exactly one of them is set gone
        // depending on whether bankCardNo is empty.
        findViewById<CardView>(R.id.card_bank).setGone(!TextUtils.isEmpty(mCash?.bankCardNo))
        findViewById<TextView>(R.id.tv_add).setGone(TextUtils.isEmpty(mCash?.bankCardNo))
        findViewById<TextView>(R.id.ed_lab_2).text = mCash?.userName
    }

    /**
     * 设置自动提现的开关
     * @param autoSettle Boolean
     */
    private fun setAutoSettle(autoSettle: Boolean) {
        // Both the server response and the switch handler call this, so the switch and the amount
        // controls stay in step.
        findViewById<SwitchButton>(R.id.sb_auto).setCheckUnChange(autoSettle)
        // The submit button and the amount field get the same flag, so they show and hide
        // together.
        findViewById<Button>(R.id.bt_submit).setGone(!autoSettle)
        findViewById<DelEditText>(R.id.ed_lab_4).setParentGone(!autoSettle)
    }

    /**
     * 检查提现
     * @param money Double
     * @return Boolean
     */
    private fun withdrawCashCheck(money: Double): Boolean {
        // For example, 99.5 fails here, and 150 passes only if tv_bank_no has non-blank text.
        if (money < 100) {
            showToast("提现金额不能小于100")
        } else if (!TextUtils.isEmpty(findViewById<LoaderTextView>(R.id.tv_bank_no).getTextTrim())) {
            return true
        } else {
            showToast("没有银行卡不能提现")
        }
        return false
    }

    private fun setBankView(bankInfo: BankIcon?) {
        findViewById<LoaderTextView>(R.id.tv_bank_name).text = bankInfo?.bankName
        findViewById<LoaderTextView>(R.id.tv_bank_type).text = bankInfo?.bankCardType
        findViewById<LoaderTextView>(R.id.tv_bank_no).text = bankInfo?.getBankCardHide()
        // The icon is loaded as a bitmap into a PaletteViewTarget that is handed both the image
        // view and the card view.
        mGlide.asBitmap().load(bankInfo?.getBankIcon(this)).into(PaletteViewTarget(findViewById<LoaderImageView>(R.id.iv_bank_icon), findViewById<CardView>(R.id.card_bank)))
    }

}
