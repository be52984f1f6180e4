package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import com.zennoren.apk.xcnet.bean.AliBankInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.Callback
import com.zendarel.kotlin.util.ValidatorUtil

/**
 * A bank card number input: digits are shown in groups of four, and once the number is long
 * enough its bank is looked up (validateAndCacheCardInfo) and reported to the listener.
 */
class BandCardEditText : DelEditText {

    interface OnBankCardListener {
        fun onBankSuccess(name: String)
        fun onBankError()
        fun onEmpty()
    }

    private var mListener: OnBankCardListener? = null
    private var mFormatting = false
    private var mLookedUp = ""

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setBankCardListener(listener: OnBankCardListener?) {
        mListener = listener
    }

    /** The number without the grouping spaces. */
    fun getBankCardText(): String = text?.toString()?.replace(" ", "") ?: ""

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        if (mFormatting || s == null) return
        val card = getBankCardText()
        val grouped = card.chunked(4).joinToString(" ")
        if (grouped != s.toString()) {
            mFormatting = true
            s.replace(0, s.length, grouped)
            mFormatting = false
        }
        if (card.isEmpty()) {
            mLookedUp = ""
            mListener?.onEmpty()
        } else if (card.length >= 16 && card != mLookedUp && isEnabled && card.all { it.isDigit() }) {
            mLookedUp = card
            lookUp(card)
        }
    }

    private fun lookUp(card: String) {
        OkHttpUtil.with(context).execute(HttpItem("validateAndCacheCardInfo", card), object : Callback {
            override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
                val info = responses[0].response as? AliBankInfo
                val name = ValidatorUtil.CODE_BANK[info?.bank ?: ""]
                if (info != null && info.validated && name != null) mListener?.onBankSuccess(name) else mListener?.onBankError()
            }

            override fun onHttpError(queue: HttpQueue, e: Throwable) {
                mListener?.onBankError()
            }

            override fun isActive(queue: HttpQueue) = isAttachedToWindow && card == getBankCardText()
        })
    }
}
