/*
 * Binds flash-sale goods rows, each with a countdown view. A single Runnable posted on mH ticks
 * every attached countdown once per second. Each countdown gets its own listener, and that
 * listener removes the item when it starts (squareMake true) or ends (squareMake false). Callers
 * drive the ticking with start() and stop(), and the attach and detach callbacks keep the tick
 * list limited to on-screen rows.
 */
package com.zennoren.apk.xcnet.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.widget.Button
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.GoodsSpike
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zennoren.apk.xcnet.widget.dt.DownTimerTask
import com.zennoren.apk.xcnet.widget.dt.DownTimerView
import com.zennoren.apk.xcnet.widget.dt.OnStateChangeListener
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.widget.loader.LoaderImageView

/**
 * 说明：秒杀商品Adapter
 * squareMake：true：显示未开始的秒杀商品（开始后移除） false：显示进行中的秒杀商品（结束后移除）
 */
class SpikeAdapter(private val glide: RequestManager, private val squareMake: Boolean) : BaseHolderAdapter<GoodsSpike, BaseViewHolder>(R.layout.item_spike_notice, 5), Runnable {
    /**
     * Holds the countdown views of rows currently attached to the window, and each one is ticked
     * by run().
     */
    private val mListener = arrayListOf<DownTimerTask>()
    override fun convertNotNull(helper: BaseViewHolder, item: GoodsSpike) {
        helper.setText(com.zennoren.apk.yybb.R.id.tv_name, item.goodsTitle)
        val textLayout = helper.getView<RmbTextLayout>(R.id.rtl_money)
        textLayout.setText(item.goodsPrice)
        helper.addOnClickListener(R.id.bt_spike)
        val button = helper.getView<Button>(R.id.bt_spike)
        val textHit = helper.getView<TextView>(com.zennoren.apk.yybb.R.id.tv_hit)
        val textView = helper.getView<TextView>(R.id.tv_old_money)
        val downTimerView = helper.getView<DownTimerView>(R.id.dtv_spike)
        // The countdown is computed from the item's current, start and end times, so a recycled
        // view shows the timing of the item it is now bound to.
        downTimerView.setTime(item.current_time, item.start_time, item.end_time)
        // A new listener is created on every bind and captures this item, so a state change acts
        // on the item the view currently shows, not on an earlier one.
        downTimerView.setOnStateChangeListener(StateChange(squareMake, this, item))
        textView.text = item.getOldGoodsPrice()
        // The old price is struck through, and OR-ing the flag keeps whatever paint flags the view
        // already had.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        if (squareMake) {
            textHit.text = "距开始"
            button.text = "抢先看看"
            button.setTextColor(Color.parseColor("#FF9900"))
            button.setBackgroundResource(R.drawable.btn_orange_square_make)
        } else {
            textHit.text = "距结束"
            button.text = "立即秒杀"
            button.setTextColor(Color.parseColor("#FFFFFF"))
            button.setBackgroundResource(R.drawable.btn_orange_square)
        }
        val view = helper.getView<LoaderImageView>(R.id.iv_img)
        loadBitmap(glide, item.goodsCover, view)
    }

    /**
     * The contains check keeps each countdown in the list only once, even if the same holder is
     * attached again.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        val downTimerView = holder.getView<DownTimerView>(R.id.dtv_spike)
        if (!mListener.contains(downTimerView)) {
            mListener.add(downTimerView)
        }
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        val downTimerView = holder.getView<DownTimerView>(R.id.dtv_spike)
        if (mListener.contains(downTimerView)) {
            mListener.remove(downTimerView)
        }
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Ticks every attached countdown and then reschedules itself one second later. The loop ends
     * only through stop() or when the RecyclerView's context is a finishing Activity.
     */
    override fun run() {
        for (it in mListener) {
            it?.taskRun()
        }
        val recyclerView = getRecyclerView()
        if (recyclerView != null) {
            val context = recyclerView.context
            if (context != null && context is Activity && context.isFinishing) {
                return
            }
        }
        mH.postDelayed(this, 1000)
    }

    /**
     * Removing pending callbacks first means calling start() twice still leaves one loop running,
     * not two that would tick twice per second.
     */
    fun start() {
        mH.removeCallbacks(this)
        mH.post(this)
    }

    fun stop() {
        mH.removeCallbacks(this)
    }

    /**
     * Removes the item when its countdown reaches the state that ends its place in this list: the
     * ING state for squareMake lists and the END state otherwise.
     */
    private class StateChange(private val squareMake: Boolean, private val adapter: SpikeAdapter, private val item: GoodsSpike) : OnStateChangeListener {
        override fun onStateChange(preState: Int, newState: Int) {
            // The item is looked up by position at the moment of the event, and the indexOf >= 0
            // checks skip items that are no longer in the data.
            val indexOf = adapter.data.indexOf(item)
            when {
                squareMake && newState == OnStateChangeListener.ING && indexOf >= 0 -> adapter.remove(indexOf)
                !squareMake && newState == OnStateChangeListener.END && indexOf >= 0 -> adapter.remove(indexOf)
            }
        }
    }
}
