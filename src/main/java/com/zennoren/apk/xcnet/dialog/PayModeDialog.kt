/*
 * Shows a bottom payment dialog for one order, loads the order's price and the user's balance, and
 * returns the chosen payment parameters to a callback. Showing the dialog first starts a location
 * request, with a timed fallback, and then queues two HTTP calls whose results fill the price,
 * balance, score and card views. The radio rows, the card checkbox and the card list all feed
 * checkSubViewStatus and checkScore, which decide the pay button's text and whether it is enabled.
 * The content, loading, card list and password panels replace one another through paired slide
 * animations, and the back view steps back out of the list or password panel.
 */
package com.zennoren.apk.xcnet.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.UserEditActivity
import com.zennoren.apk.xcnet.bean.CardTicket
import com.zennoren.apk.xcnet.bean.OrderOptions
import com.zennoren.apk.xcnet.bean.face.IBalance
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.base.BaseFragment
import com.zendarel.kotlin.dialog.BaseDialog
import com.zendarel.kotlin.dialog.BottomBaseDialog
import com.zendarel.kotlin.util.DeviceUtil
import com.zendarel.kotlin.warp.addAllEmpty
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.strike
import com.zendarel.location.provider.BaseLocationListener
import com.zendarel.location.provider.Location
import com.zendarel.location.provider.LocationProvider
import com.zendarel.ui.R as UiR
import com.zennoren.apk.yybb.R as YybbR

/**
 * Acts as the listener for its own clicks, card checkbox, card list, HTTP queue, window layout
 * changes and location result, so all of its state is shared through the fields below.
 */
class PayModeDialog(private val activity: Activity?) : BottomBaseDialog<PayModeDialog>(activity, null, BaseDialog.DEFAULT_STYLE), OnClickListener
    , QueueCallback, OnCheckedChangeListener, OnItemClickListener, OnGlobalLayoutListener
    , BaseLocationListener {

    companion object {
        /**
         * Starts from an activity only and delegates to the three-argument create with no
         * fragment.
         */
        fun create(context: BaseActivity?, orderId: String, payType: Int = 3, listener: ((Map<String, String>) -> Unit)? = null): PayModeDialog {
            return create(context, null, orderId, payType, listener)
        }

        /**
         * Starts from a fragment only and delegates to the three-argument create with no activity.
         */
        fun create(context: BaseFragment?, orderId: String, payType: Int = 3, listener: ((Map<String, String>) -> Unit)? = null): PayModeDialog {
            return create(null, context, orderId, payType, listener)
        }

        /**
         * The activity argument takes precedence over the fragment's host activity, and the token
         * is read from whichever of the two is non-null. The dialog can be cancelled with back but
         * not by touching outside it.
         */
        fun create(context: BaseActivity?, fragment: BaseFragment?, orderId: String, payType: Int = 3, listener: ((Map<String, String>) -> Unit)? = null): PayModeDialog {
            val activity = context ?: fragment?.activity
            val dialog = PayModeDialog(activity)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            // When neither source gives a token, an empty string is used rather than null.
            dialog.token = (context?.getMToken() ?: fragment?.getMToken()) ?: ""
            dialog.orderId = orderId
            dialog.payType = payType
            dialog.listener = listener
            return dialog
        }
    }

    private var rbAliPay: RadioButton? = null
    private var rbWxPay: RadioButton? = null
    private var rbCashPay: RadioButton? = null
    private var cbCardPay: CheckBox? = null
    private var tvCardView: TextView? = null
    private var tvCashView: TextView? = null
    private var tvScoreView: TextView? = null
    private var backView: View? = null
    private var tvOldPriceView: TextView? = null
    private var tvNewPriceView: TextView? = null
    private var llContentView: View? = null
    private var llLoadingView: View? = null
    private var llPasswordView: View? = null
    private var btSubView: Button? = null
    private var listView: ListView? = null
    private var edPasswordView: EditText? = null
    // Stays true until the first successful load, so onStart only fetches the payment info again
    // if it has not yet succeeded.
    private var isNotLoading: Boolean = true
    // Zero means no baseline height has been recorded yet; onGlobalLayout fills it on the first
    // layout pass.
    private var rootViewVisibleHeight: Int = 0
    // Set in onStart and cleared by the first onReceiveLocation call, so the real location and the
    // timed fallback cannot both start requests.
    private var isLocating: Boolean = false
    // When true, paying by card or balance first opens the password panel instead of calling the
    // listener directly.
    var openPassword = true
    var token = ""
    var payType = 0
    var orderId = ""
    private var expenseCard: ArrayList<CardTicket> = ArrayList()
    private var selectCard: CardTicket? = null
    private var iBalance: IBalance? = null
    private var orderOptions: OrderOptions? = null
    var listener: ((Map<String, String>) -> Unit)? = null
    // Lazy, so the value is fixed at the first read: if checkSubViewStatus reads it before the
    // balance has loaded, it stays 0.0 for the life of the dialog.
    private val cash: Double by lazy { iBalance?.yetBalance ?: 0.0 }
    // Wraps expenseCard itself, so cards added to that list in onHttpSuccess appear in the list
    // view.
    private val adapter: ArrayAdapter<CardTicket> by lazy { ArrayAdapter(context, R.layout.item_material_list, expenseCard) }
    private val slideR2L: Animation by lazy { AnimationUtils.loadAnimation(context, R.anim.slide_right_to_left) }
    private val slideL2LIN: Animation by lazy { AnimationUtils.loadAnimation(context, R.anim.slide_left_to_left_in) }
    private val slideL2R: Animation by lazy { AnimationUtils.loadAnimation(context, R.anim.slide_left_to_right) }
    private val slideL2L: Animation by lazy { AnimationUtils.loadAnimation(context, R.anim.slide_left_to_left) }
    // The host window's decor view serves as the Handler for the location timeout and as the
    // source of global layout events.
    private val rootView = activity?.window?.decorView
    // Fallback when no location arrives in time: continue loading with a fixed location
    private val mCallback = Runnable { onReceiveLocation(Location().apply {
        latitude = 116.401969
        longitude = 39.916927
    }) }

    override fun onCreateView(): View {
        val view = View.inflate(activity, R.layout.dialog_pay_mode, null)
        return view
    }

    // The layout listener is removed before it is added, so preparing the UI again does not
    // register it twice.
    override fun setUiBeforShow() {
        rbAliPay = findViewById(R.id.rb_ali)
        rbWxPay = findViewById(R.id.rb_wechat)
        cbCardPay = findViewById(R.id.cb_card)
        rbCashPay = findViewById(R.id.rb_cash)
        cbCardPay?.setOnCheckedChangeListener(this)
        tvCardView = findViewById(R.id.tv_card_pay_context)
        tvCashView = findViewById(R.id.tv_cash_pay_context)
        tvScoreView = findViewById(R.id.tv_pay_score)
        backView = findViewById(UiR.id.iv_back)
        tvOldPriceView = findViewById(R.id.tv_pay_money_old)
        tvNewPriceView = findViewById(R.id.tv_pay_money_new)
        llContentView = findViewById(R.id.ll_content)
        llLoadingView = findViewById(YybbR.id.ll_loading)
        llPasswordView = findViewById(R.id.ll_input_password)
        btSubView = findViewById(R.id.btn_pay)
        listView = findViewById(R.id.lv_cards)
        edPasswordView = findViewById(R.id.ed_password)
        listView?.onItemClickListener = this
        btSubView?.setOnClickListener(this)
        backView?.setOnClickListener(this)
        findViewById<View>(R.id.rl_ali).setOnClickListener(this)
        findViewById<View>(R.id.rl_wechat).setOnClickListener(this)
        findViewById<View>(R.id.rl_card).setOnClickListener(this)
        findViewById<View>(R.id.rl_cash).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.tv_forget_password).setOnClickListener(this)
        findViewById<View>(R.id.bt_submit_password).setOnClickListener(this)
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    // If the password panel is already showing, only the keyboard is reopened. Otherwise, until a
    // load succeeds, location is requested and the fallback runs after 1500 ms.
    override fun onStart() {
        super.onStart()
        if (llPasswordView?.visibility == View.VISIBLE) {
            DeviceUtil.openKeyboard(edPasswordView)
        } else if (isNotLoading) {
            isLocating = true
            rootView?.postDelayed(mCallback, 1500)
            LocationProvider.getInstance().getCurrentLocation(this)
        }
    }

    override fun onStop() {
        super.onStop()
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    // Whichever arrives first, the real location or the fallback, cancels the pending fallback and
    // starts the request queue. A later arrival returns at the guard.
    override fun onReceiveLocation(location: Location?) {
        if (!isLocating) return
        isLocating = false
        rootView?.removeCallbacks(mCallback)
        OkHttpUtil.with(context).execute(getHttpItems(location), this)
    }

    // onHttpSuccess reads responses by position, so the order-options request must stay first and
    // the balance request second. A payType other than 3 or 4 yields an empty list.
    private fun getHttpItems(location: Location?): List<HttpItem> {
        val list = ArrayList<HttpItem>()
        if (payType == 3) {
            val postOrderProOptions = mutableMapOf("token" to token, "orderNo" to orderId)
            list.add(HttpItem("getOrderFormOptions", postOrderProOptions))
            val postGetBalace = mutableMapOf("token" to token)
            list.add(HttpItem("userGetMyIndexInfo2", postGetBalace))
        } else if (payType == 4) {
            val postOrderProOptions = mutableMapOf("token" to token, "orderNo" to orderId)
            list.add(HttpItem("getOrderFormOptions", postOrderProOptions))
            val postGetBalace = mutableMapOf("token" to token)
            list.add(HttpItem("shopGetAccountBalance", postGetBalace))
        }
        return list
    }

    // Picking a card closes the list through the back view's click handler and then recomputes the
    // prices for the current checkbox state.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = parent?.getItemAtPosition(position)
        selectCard = item as? CardTicket
        backView?.callOnClick()
        // If the checkbox is missing, the prices are recomputed as if the card were checked.
        onCheckedChanged(cbCardPay, cbCardPay?.isChecked ?: true)
    }

    // The new price is the original amount plus postage, minus the selected card's walletAmount
    // when the box is checked. For example, 100.00 + 10.00 with a 30.00 card shows ¥80.00, and the
    // struck old price shows ¥110.00.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        checkSubViewStatus(R.id.rl_cash)
        val price = selectCard?.walletAmount ?: 0.0
        val amount = (orderOptions?.originalAmount ?: 0.0) + (orderOptions?.postage ?: 0.0)
        tvOldPriceView?.strike(String.format("¥%.2f", amount))
        tvOldPriceView?.setGone(isChecked)
        tvNewPriceView?.text = String.format("¥%.2f", if (isChecked) amount - price else amount)
        val str = context.getString(R.string.common_balance_card_context)
        tvCardView?.text = String.format(str, selectCard?.toString())
    }

    // The button is reset to enabled, and then checkScore may disable it; a score shortfall ends
    // the check early. With balance paying and the card checked, a balance of 50 plus a card
    // yetBalance of 60 covers an originalAmount of 100, so the button is enabled.
    private fun checkSubViewStatus(id: Int) {
        btSubView?.isEnabled = true
        btSubView?.text = "确认付款"
        if (checkScore(orderOptions?.originalAmount2, iBalance?.yetScore)) return
        if (id == R.id.rl_card && selectCard == null) {
            btSubView?.text = "选择卡券"
        } else if (id == R.id.rl_cash) {
            if (rbCashPay?.isChecked == true) {
                if (cbCardPay?.isChecked == true) {
                    val price = selectCard?.yetBalance
                    if (price != null) {
                        btSubView?.isEnabled = cash + price >= (orderOptions?.originalAmount ?: 0.0)
                        return
                    }
                }
                btSubView?.isEnabled = cash >= (orderOptions?.originalAmount ?: 0.0)
            }
        }
    }

    // While the card list is open, back closes the list instead of dismissing the dialog.
    override fun onBackPressed() {
        if (listView?.visibility == View.VISIBLE) {
            backView?.callOnClick()
        } else {
            super.onBackPressed()
        }
    }

    // The order of the branches matters. The pay button reaches the password panel only when a
    // password is required, card or balance is chosen and the amount is positive; otherwise it
    // falls to the later branch, which pays at once.
    override fun onClick(v: View) {
        if (v.id == R.id.btn_pay && openPassword && (cbCardPay?.isChecked == true || rbCashPay?.isChecked == true) && (orderOptions?.originalAmount ?: 0.0) > 0) {
            slideR2L.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    slideR2L.setAnimationListener(null)
                    edPasswordView?.requestFocus()
                    DeviceUtil.openKeyboard(edPasswordView)
                }
                override fun onAnimationStart(animation: Animation?) {
                }

            })
            animationL2L(llContentView, llPasswordView)
            backView?.visibility = View.VISIBLE
        } else if (v.id == R.id.tv_forget_password) {
            val intent = Intent(context, UserEditActivity::class.java)
            intent.putExtra("type", 4)
            intent.putExtra("value", "")
            context.startActivity(intent)
        } else if (v.id == R.id.btn_pay || v.id == R.id.bt_submit_password) {
            val passLength = edPasswordView?.getTextTrim()?.length ?: 0
            // The six-character minimum applies only to the password submit button; a direct pay
            // sends whatever is in the field.
            if (v.id == R.id.bt_submit_password && passLength < 6) {
                context.showToast("密码长度不能小于6位")
            } else {
                listener?.invoke(getPayMap())
                dismiss()
            }
        } else if (v.id == UiR.id.iv_back) {
            if (listView?.visibility == View.VISIBLE) {
                animationL2LIN(llContentView, listView)
            } else if (llPasswordView?.visibility == View.VISIBLE) {
                animationL2LIN(llContentView, llPasswordView)
                DeviceUtil.closeKeyboard(edPasswordView)
            }
            backView?.visibility = View.GONE
        } else if (v.id == R.id.rl_card && expenseCard.isNotEmpty()) {
            animationL2L(llContentView, listView, View.INVISIBLE)
            backView?.visibility = View.VISIBLE
        } else if (v.id == R.id.tv_cancel) {
            dismiss()
        } else {
            checkView(v.id)
            checkSubViewStatus(v.id)
        }
    }

    // All three radios are cleared first, so they act as one group even though they sit in
    // separate rows. An id that matches no case leaves them all unchecked.
    private fun checkView(id: Int) {
        val rbArray = arrayOf(rbAliPay, rbWxPay, rbCashPay)
        for (rb in rbArray) { rb?.isChecked = false }
        when(id) {
            R.id.rl_ali -> rbAliPay?.isChecked = true
            R.id.rl_wechat -> rbWxPay?.isChecked = true
            R.id.rl_cash -> rbCashPay?.isChecked = true
        }
    }

    override fun onHttpStart(queue: HttpQueue) {
        llLoadingView?.visibility = View.VISIBLE
        llContentView?.visibility = View.INVISIBLE
    }

    override fun onHttpFinish(queue: HttpQueue) {
    }

    // After the toast, the dialog closes half a second later.
    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        context.showToast("获取支付信息失败")
        Handler().postDelayed({ dismiss() }, 500L)
    }

    // The queue moves to the next request only after the current one succeeded.
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        return current.isSuccess()
    }

    // If either response carries no data, the method returns before the views are filled, and the
    // loading panel stays visible.
    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        isNotLoading = false
        orderOptions = responses[0].getData() as OrderOptions? ?: return
        iBalance = responses[1].getData() as IBalance? ?: return
        val price = orderOptions?.originalAmount ?: 0.0
        expenseCard.addAllEmpty(orderOptions?.custCardList)
        checkScore(orderOptions?.originalAmount2, iBalance?.yetScore)
        val freight = orderOptions?.postage ?: 0.0
        tvNewPriceView?.text = String.format("¥%.2f", price + freight)
        val money = iBalance?.yetBalance ?: 0.0
        tvCashView?.setParentGone(money > 0, 1)
        // The balance is compared with originalAmount alone, without postage. When it covers that
        // amount, balance is preselected; otherwise Alipay is.
        if (money >= price) {
            rbAliPay?.setParentGone(false)
            rbWxPay?.setParentGone(false)
            checkView(R.id.rl_cash)
        } else {
            rbAliPay?.setParentGone(true)
            rbWxPay?.setParentGone(true)
            checkView(R.id.rl_ali)
        }
        tvCashView?.text = String.format(context.getString(R.string.common_balance_pay_context), money)
        when(payType) {
            3 -> {
                // Only for payType 3: the first card is preselected and the list gets its adapter.
                // Other pay types pass false for the card row.
                tvCardView?.setParentGone(expenseCard.isNotEmpty() && (orderOptions?.originalAmount2 ?: 0) <= 0, 1)
                selectCard = expenseCard.getOrNull(0)
                val str = context.getString(R.string.common_balance_card_context)
                tvCardView?.text = String.format(str, selectCard?.toString() ?: "")
                listView?.adapter = adapter
            }
            else -> {
                tvCardView?.setParentGone(false, 1)
            }
        }
        animationL2L(llLoadingView, llContentView)
    }

    // Returns true when the score is insufficient. For example, goods needing 200 with 150
    // available disable the button and set its text; with a goods score of 0 the button is always
    // enabled.
    private fun checkScore(goodsScore: Int?, yetScore: Int?): Boolean {
        val score = goodsScore ?: 0
        tvScoreView?.setGone(score > 0)
        tvScoreView?.text = String.format(" + %d积分", score)
        btSubView?.isEnabled = !(score > 0 && score > (yetScore ?: 0))
        btSubView?.text = if (btSubView?.isEnabled != true) "积分不足" else "确认付款"
        return btSubView?.isEnabled == false
    }

    override fun isActive(queue: HttpQueue): Boolean {
        return true
    }

    // Slides v1 out, leaving it GONE by default or INVISIBLE when given, and slides v2 in as
    // VISIBLE.
    private fun animationL2L(v1: View?, v2: View?, visible: Int = View.GONE) {
        v1?.startAnimation(slideL2L)
        v1?.visibility = visible
        v2?.startAnimation(slideR2L)
        v2?.visibility = View.VISIBLE
    }

    // Reverses animationL2L: v1 slides back in as VISIBLE and v2 slides out as GONE.
    private fun animationL2LIN(v1: View?, v2: View?) {
        v1?.startAnimation(slideL2LIN)
        v1?.visibility = View.VISIBLE
        v2?.startAnimation(slideL2R)
        v2?.visibility = View.GONE
    }

    // The card JSON is "[]" unless the box is checked and a card is selected. The pay type is
    // WX_APP only when WeChat is checked and ALI_APP in every other case, balance payment
    // included.
    private fun getPayMap(): Map<String, String> {
        val password = edPasswordView?.text?.toString() ?: ""
        val cards = if (cbCardPay?.isChecked != true || selectCard == null) "[]" else selectCard?.toPayItemJson() ?: "[]"
        val type = if (rbWxPay?.isChecked == true) "WX_APP" else "ALI_APP"
        val params = mutableMapOf("token" to token, "payItemListJson" to cards, "clientType" to "APP", "payTypeSystem" to "COMMON"
            , "orderNo" to orderId, "payType" to type, "payPwd" to password)
        return params
    }

    // Dismisses the dialog when the visible window height grows by more than 300px while the password input is shown
    override fun onGlobalLayout() {
        val r = Rect()
        rootView?.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        // The first layout only records the baseline height; later heights are compared with the
        // previous layout's height, which is then updated.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight
        } else {
            // For example, a visible height that rises from 1200 to 1600 is 400 pixels of growth,
            // so the dialog closes if the password panel is showing.
            if (visibleHeight - rootViewVisibleHeight > 300) {
                if (llPasswordView?.visibility == View.VISIBLE) {
                    dismiss()
                }
            }
            rootViewVisibleHeight = visibleHeight
        }
    }

    // Replaces any listener set by create before the dialog is shown.
    fun show(listener: ((Map<String, String>) -> Unit)? = null) {
        this.listener = listener
        show()
    }
}
