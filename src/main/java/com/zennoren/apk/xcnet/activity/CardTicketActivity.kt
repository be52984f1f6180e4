/*
 * Lists the user's card tickets, with behaviour chosen by the "type" extra, which defaults to 4.
 * For type 3, loadNetworkData queues a grouped card request and then a balance request, and the
 * balance request runs only if the first succeeds (onNextRequest). Other types send one expense
 * card request. onHttpSuccess merges the cards with an entry built from the balance. Child clicks
 * branch on type: type 3 transfers cards through a dialog and passCard, type 4 confirms a cash-out
 * and then reloads, and other cases open the ticket's shop.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.CardTicketAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.CardTicket
import com.zennoren.apk.xcnet.bean.UserBalance
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.addAllEmpty
import com.zendarel.kotlin.warp.addEmpty
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.int
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity

class CardTicketActivity : BaseRecyclerActivity(), QueueCallback {

    /**
     * Built on first use, which also reads mType, so the adapter and the click handling always see
     * the same type.
     */
    private val mAdapter: CardTicketAdapter by lazy { CardTicketAdapter(mGlide, mType) }

    /**
     * A missing intent or extra falls back to 4, the cash-out mode.
     */
    private val mType: Int by lazy { intent?.getIntExtra("type", 4) ?: 4 }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *> {
        return mAdapter
    }

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.card_ticket)

    override fun getEmptyView(): View {
        val view = DefaultView(this)
        return view
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return BaseHolderAdapter.SpaceItemDecoration(DisplayUtil.dp2px(this, 10F), true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val ticket = adapter?.getItem(position) as? CardTicket ?: return
        // Only cards whose isWtCard flag is set, whose id is non-zero and whose name is not the
        // excluded card name open a goods page; tapping any other ticket does nothing.
        if (ticket.isWtCard && ticket.wtId != 0 && ticket.wtName != "红包卡") {
            startActivity(CardGoodsActivity::class.java, "value", ticket.wtId)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val ticket = adapter?.getItem(position) as? CardTicket ?: return
        when {
            // With exactly one card, only the target account is asked for and the count is fixed
            // at 1; a null input becomes an empty account.
            mType == 3 && ticket.isWtCard && ticket.cardNumber == 1 -> EditNormalDialog.showSingle(this, "转赠卡券", hit = "转赠账号,可不填", isEmpty = true) {
                passCard(ticket, it ?: "", 1)
            }
            // With several cards, a count is asked for too; a null or unparsable count becomes 0,
            // which passCard rejects with a toast.
            mType == 3 && ticket.isWtCard -> EditNormalDialog.showInputNumber(this, "转赠卡券", "请输入转赠数量", "转赠账号,可不填") { num, input ->
                passCard(ticket, input ?: "", num?.int() ?: 0)
            }
            mType == 4 -> {
                // The shop name is inserted into the confirmation text before the cash-out is
                // sent.
                val content = String.format("您确定向《%s》发起卡券兑现？兑现后卡券余额清零！", ticket.shop_name)
                NormalDialog.showConfirm(this, content) {
                    val param = tokenMap("id" to ticket.id.toString())
                    val item = HttpItem("shopExpenseCardConversion", param)
                    // After a successful conversion the list is loaded again through
                    // refreshCallback.
                    mHttpUtil.execute(item, SuccessCallback(this) {
                        refreshCallback()
                    })
                }
            }
            else -> CxcAppUtil.startShop(this, ticket)
        }
    }


    /**
     * Accepts counts from 1 to ticket.cardNumber; for example, with cardNumber 3 a count of 5 only
     * shows a toast, while 2 sends the request.
     */
    private fun passCard(ticket: CardTicket, name: String, number: Int) {
        when {
            number <= 0 -> showToast("转赠数量必须大于等于1")
            number > ticket.cardNumber -> showToast("转赠数量不能大于实际数量")
            // Without a target account a pass link is created and shown as a code
            else -> mHttpUtil.execute(HttpItem(if (TextUtils.isEmpty(name))"passOnCardCreate" else "passToCard", tokenMap("wtId" to ticket.wtId, "cardNumber" to number, "targetUserId" to name)), SuccessCallback(this, !TextUtils.isEmpty(name)) {
                // The returned wpfId becomes the id query parameter of the page shown in the code
                // dialog.
                val value = it.getValue("wpfId") as String?
                val url = String.format("https://member.shop.example/mobile/#/userCoupon?id=%s", value)
                NormalDialog.showCode(this, url)
            })
        }
    }

    /**
     * Both type 3 requests go into one queue, so onHttpSuccess gets the card list at index 0 and
     * the balance at index 1.
     */
    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val response = arrayListOf<HttpItem>()
        if (mType == 3) {
            response.add(HttpItem("custCardGroupedList2", tokenMap("isVouchers" to "1")))
            response.add(HttpItem("userGetBalanceList2", tokenMap()))
        } else {
            response.add(HttpItem("shopGetExpenseCardList", tokenMap()))
        }
        mHttpUtil.execute(response, this)
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // Returning false after a failed request stops the queue, so the balance request is
        // skipped when the card list fails.
        return current.isSuccess()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val list = arrayListOf<CardTicket?>()
        // Responses are read with null-safe access, so for types other than 3 there is no second
        // response and the balance entry is built from null.
        list.addAllEmpty(responses.getPosition(0)?.data as List<CardTicket>?)
        list.addEmpty((responses.getPosition(1)?.data as UserBalance?)?.createTicket(R.drawable.ic_asset_card))
        // Whether or not isRefresh is set, the whole list is replaced with setNewData.
        if (isRefresh) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.setNewData(list)
        }
    }
}
