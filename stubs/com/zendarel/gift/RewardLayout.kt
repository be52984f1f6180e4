// Stand-in for the gift library (com.zendarel.gift): up to three gift rows; a gift the adapter finds equal to a
// shown one adds to that row's combo, others get a new row or wait; a row leaves after its gift's stay time.
package com.zendarel.gift

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendarel.gift.bean.BaseGift
import com.zendarel.live.R
import com.zendarel.view.dp

class RewardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface GiftAdapter<T : BaseGift> {
        fun onInit(view: View, bean: T): View?
        fun onUpdate(view: View, o: T, t: T?): View?
        fun onKickEnd(bean: T)
        fun onComboEnd(bean: T?)
        fun addAnim(view: View)
        fun outAnim(): AnimationSet?
        fun checkUnique(o: T, t: T): Boolean
        fun generateBean(bean: T): T?
    }

    private var adapter: GiftAdapter<BaseGift>? = null
    private val waiting = ArrayDeque<BaseGift>()

    init { orientation = VERTICAL }

    @Suppress("UNCHECKED_CAST")
    fun setGiftAdapter(adapter: GiftAdapter<out BaseGift>) { this.adapter = adapter as GiftAdapter<BaseGift> }

    fun put(gifts: List<BaseGift>) = gifts.forEach { put(it) }

    private fun put(gift: BaseGift) {
        val a = adapter ?: return
        for (i in 0 until childCount) {
            val row = getChildAt(i)
            val shown = row.tag as? BaseGift ?: continue
            if (!a.checkUnique(shown, gift)) continue
            shown.theSendGiftSize = gift.theSendGiftSize
            shown.theGiftStay = gift.theGiftStay
            a.onUpdate(row, shown, gift)
            scheduleLeave(row, shown)
            return
        }
        if (childCount >= 3) return waiting.addLast(gift)
        val bean = a.generateBean(gift) ?: gift
        val row = a.onInit(row(), bean) ?: return
        row.tag = bean
        addView(row)
        a.addAnim(row)
        scheduleLeave(row, bean)
    }

    private fun scheduleLeave(row: View, bean: BaseGift) {
        (row.getTag(R.id.tv_gift_amount) as? Runnable)?.let { removeCallbacks(it) }
        val leave = Runnable {
            adapter?.onKickEnd(bean)
            val out = adapter?.outAnim()
            if (out == null) remove(row, bean) else {
                out.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) { post { remove(row, bean) } }
                })
                row.startAnimation(out)
            }
        }
        row.setTag(R.id.tv_gift_amount, leave)
        postDelayed(leave, bean.theGiftStay)
    }

    private fun remove(row: View, bean: BaseGift) {
        removeView(row)
        adapter?.onComboEnd(bean)
        waiting.removeFirstOrNull()?.let { put(it) }
    }

    private fun row(): View = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0x55000000)
        setPadding(context.dp(4), context.dp(4), context.dp(12), context.dp(4))
        addView(ImageView(context).apply { id = R.id.riv_gift_my_avatar }, context.dp(36), context.dp(36))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(context.dp(6), 0, context.dp(6), 0)
            addView(text(R.id.tv_user_name, 13f))
            addView(text(R.id.tv_gift_name, 11f))
        })
        addView(ImageView(context).apply { id = R.id.iv_gift_img }, context.dp(40), context.dp(40))
        addView(text(R.id.tv_gift_amount, 20f))
        layoutParams = LayoutParams(-2, -2).apply { topMargin = context.dp(6) }
    }

    private fun text(viewId: Int, size: Float) = TextView(context).apply { id = viewId; textSize = size; setTextColor(Color.WHITE) }
}
