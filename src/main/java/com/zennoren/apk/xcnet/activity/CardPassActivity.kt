/*
 * Shows one card pass that was handed to the user. loadNetworkData sends a single
 * "passOnCardReceive" request keyed by the id from the "value" extra, and onHttpSuccess fills the
 * labels, price and logo from the returned CardTicket. onBindClick then uses that data: the goods
 * label opens CardGoodsActivity with the card type id stored in its tag, and the confirm button
 * finishes the screen with a result.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.CardTicket
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.widget.loader.LoaderTextView
import com.zendarel.message.view.RoundImageView

class CardPassActivity : BaseSignActivity() {

    /**
     * Read once on first use; a missing intent or extra gives an empty id, which is still sent as
     * "wpfId".
     */
    private val mId: String by lazy { intent?.getStringExtra("value") ?: "" }

    override fun getLayout(): Int = R.layout.activity_card_pass

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.card_pass)

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // A null ticket returns early and leaves every view unfilled, including the goods label's
        // tag.
        val ticket = responses[0].data as CardTicket? ?: return
        // The card type id is kept as this view's tag so onBindClick can open its goods page.
        findViewById<TextView>(R.id.tv_card_goods).tag = ticket.wtId
        findViewById<LoaderTextView>(R.id.tv_card_time).setText(ticket.expiryText)
        findViewById<LoaderTextView>(R.id.tv_card_status).setText(ticket.cardNumberText)
        findViewById<LoaderTextView>(R.id.tv_card_pass).setText(ticket.wtName)
        // The layout takes the amount as text, so unitAmount is passed as its string form.
        findViewById<RmbTextLayout>(R.id.rtl_card_price).setText(ticket.unitAmount.toString())
        mGlide.loadBitmap(ticket.shopLogoPath,findViewById(R.id.iv_card_pass) as RoundImageView)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val map = tokenMap("wpfId" to mId)
        mHttpUtil.execute(HttpItem("passOnCardReceive", map), this)
    }

    fun onBindClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_card_goods)) {
            // If the tag was never set because no response has arrived, or it is not an Int, 0 is
            // passed as the card type id.
            startActivity(CardGoodsActivity::class.java, "value", v?.tag as? Int ?: 0)
        } else if (v == findViewById<Button>(R.id.bt_card_ok)) {
            finishAndResult()
        }
    }
}
