/*
 * Backs a live-room chat ListView: it holds a mixed list of chat entries, draws each one as a
 * styled line, sizes the list view to fit the newest rows and keeps it scrolled to the bottom.
 * Entries arrive through setConv (a plain notice string), the two sendMessage overloads and
 * addMessage. Each of these appends to mList, trims old entries and posts notifyDataSetChanged to
 * the main looper, which refreshes the rows, recomputes the height and selects the last row.
 * getView turns JMessage entries into spans, picking a name color and a badge by hashing the
 * sender's name, and shows any other entry through toString. A separate set of helpers fades rows
 * to transparent over eight seconds. It keeps per-position start times in mAnimatorInfoList and
 * running animators in mAnimatorSetList, and it holds rows opaque while the user drags the list.
 */
package com.test

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation

import com.zennoren.apk.xcnet.im.JMessage
import com.zennoren.apk.yybb.R
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.drawable
import com.zendarel.message.commons.models.IMessage

import java.util.LinkedList

import kotlin.experimental.and
import kotlin.experimental.xor

/**
 * mList holds both String notices and JMessage entries, so getView checks each entry's type before
 * drawing it.
 */
class LiveChatListAdapter(
    private val mContext: Context?,
    private val mListView: ListView,
    private val mList: MutableList<Any> = mutableListOf()
) : BaseAdapter(), AbsListView.OnScrollListener {

    /**
     * Cached on each row view under tag R.id.tag_first, so recycled rows skip findViewById;
     * sendContext is nullable because the lookup is cast with as TextView?.
     */
    class ViewHolder(
        var view: View,
        var sendContext: TextView? = null
    )

    /**
     * Time in milliseconds when a row's fade began; continueAnimator subtracts it from the current
     * time to resume the fade part-way.
     */
    class AnimatorInfo(
        var createTime: Long
    )

    companion object {
        private const val TAG = "LiveChatListAdapter"
        /**
         * Length of one fade-out in milliseconds; it is also the divisor that turns the remaining
         * time into a starting alpha.
         */
        private const val ANIMATORDURING = 8000
        private const val MAXANIMATORCOUNT = 8 // 除屏幕上看到的item外，最多处理播动画item数
        /**
         * Base for trimming: the send and add paths trim once mList passes 600 entries, and
         * clearFinishItem keeps 50 entries and caps mArray at 100.
         */
        private const val MAXITEMCOUNT = 50
        private const val ITEM_COUNT = 7 // 显示多少条聊天记录
        private const val MAXLISTVIEWHEIGHT = 450 // ListView高度fixed
    }

    /**
     * Conversation used to build outgoing messages; it is null until setConv, and while it is null
     * addLike and the String sendMessage do nothing.
     */
    private var mConv: Conversation? = null

    /**
     * Every refresh is posted through this handler, so notifyDataSetChanged runs on the main
     * looper whichever thread adds the data.
     */
    private val mH: Handler = Handler(Looper.getMainLooper())

    /**
     * JMessage entries that already have a start time; the contains check in playViewAnimator
     * stops a redrawn row from adding a second AnimatorInfo.
     */
    private val mArray = ArrayList<JMessage>()

    private val mLayoutInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }

    /**
     * Every fade that has been started, so stopAnimator can cancel them all at once;
     * stopViewAnimator removes a single one.
     */
    private val mAnimatorSetList = LinkedList<AnimatorSet>()

    /**
     * Fade start times indexed by list position, so this list must stay aligned with mList;
     * clearFinishItem drops entries from its front together with mList.
     */
    private val mAnimatorInfoList = LinkedList<AnimatorInfo>()

    /**
     * True only between a touch-scroll and the next idle state; a fling leaves it unchanged.
     */
    private var mScrolling = false
    /**
     * Height last set by redrawListViewHeight; once it reaches MAXLISTVIEWHEIGHT the height is no
     * longer recomputed.
     */
    private var mTotalHeight = 0

    /**
     * Stores the conversation and appends a notice string, which getView shows through toString in
     * a fixed color.
     */
    fun setConv(mConv: Conversation?, msg: String = "系统消息,您已成功开启直播,快去邀请小伙伴来围观吧！！！") {
        this.mConv = mConv
        mList.add(msg)

        mH.post {
            notifyDataSetChanged()
        }
    }

    fun addLike() {
        if (mConv == null)
            return

        // The like goes out as a custom event message and is not added to the local list.
        val map = mapOf("type" to "event", "event" to "like")
        val text = mConv!!.createSendCustomMessage(map)

        JMessageClient.sendMessage(text)
    }

    fun sendMessage(entity: String) {
        // Once mList passes 600 entries, the oldest are dropped until 500 remain, so 601 entries
        // lose 101; this runs even when no conversation is set.
        if (mList.size > MAXITEMCOUNT * 12) {
            while (mList.size > MAXITEMCOUNT * 10)
                mList.removeAt(0)
        }

        mConv ?: return

        // The !! cannot fail here because of the return above.
        val text = mConv!!.createSendTextMessage(entity)
        val message = JMessage(text)

        JMessageClient.sendMessage(text)

        mList.add(message)

        mH.post {
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike the String overload, this one needs no conversation: the entity already wraps a built
     * message, which is listed first and then sent.
     */
    fun sendMessage(entity: JMessage) {
        if (mList.size > MAXITEMCOUNT * 12) {
            while (mList.size > MAXITEMCOUNT * 10)
                mList.removeAt(0)
        }

        mList.add(entity)

        JMessageClient.sendMessage(entity.mMessage)

        mH.post {
            notifyDataSetChanged()
        }
    }

    /**
     * Appends entries without sending them and applies the same 600-to-500 trim as the send paths.
     */
    fun addMessage(entity: List<JMessage>) {
        if (mList.size > MAXITEMCOUNT * 12) {
            while (mList.size > MAXITEMCOUNT * 10)
                mList.removeAt(0)
        }

        mList.addAll(entity)

        mH.post {
            notifyDataSetChanged()
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val viewHolder: ViewHolder
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout attributes are not applied against
            // the list view.
            val view = mLayoutInflater.inflate(R.layout.item_live_chat, null)

            val textView = view.findViewById(R.id.tv_send_context) as TextView?
            viewHolder = ViewHolder(view, textView)
            view.setTag(R.id.tag_first, viewHolder)
        } else {
            viewHolder = convertView.getTag(R.id.tag_first) as ViewHolder
        }

        val entity = mList[position]
        if (entity is JMessage) {
            val juser = entity

            val styleStr: SpannableString
            // Length of the sender name, or 0 when it is null; the spans below style only this
            // name prefix.
            var nameEnd = juser.fromUser.displayName?.length ?: 0
            // Event rows cover enter, leave, order or reward events, and any other event becomes a
            // like line; the name gets bold italic and its hashed color, and the row gets the
            // hashed badge.
            if (juser.type == IMessage.MessageType.EVENT.ordinal) {
                if (juser.isEnterEvent()) {
                    styleStr = SpannableString(juser.fromUser.displayName + "  " + "进入直播室")
                } else if (juser.isLeaveEvent()) {
                    styleStr = SpannableString(juser.fromUser.displayName + "  " + "退出直播室")
                } else if (juser.isOrderEvent() || juser.isRewardEvent()) {
                    // For the admin sender only the admin text is shown and nameEnd becomes 0, so
                    // both spans cover nothing.
                    if (juser.fromUser.displayName == "live_admin") {
                        styleStr = SpannableString(juser.adminText)
                        nameEnd = 0
                    } else {
                        styleStr = SpannableString(juser.fromUser.displayName + "  " + juser.adminText)
                    }
                } else {
                    styleStr = SpannableString(juser.fromUser.displayName + "  " + "觉得很赞！")
                }

                styleStr.setSpan(
                    StyleSpan(Typeface.BOLD_ITALIC),
                    0,
                    nameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                styleStr.setSpan(
                    ForegroundColorSpan(calcNameColor(juser.fromUser.displayName)),
                    0,
                    nameEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )

                viewHolder.sendContext?.setTextColor(Color.WHITE)
                viewHolder.sendContext?.compoundDrawablePadding = DisplayUtil.dp2px(mContext, 5f)
                viewHolder.sendContext?.drawable(calcDrawable(juser.fromUser.displayName))

            } else if (juser.type == IMessage.MessageType.RECEIVE_TEXT.ordinal || juser.type == IMessage.MessageType.SEND_TEXT.ordinal) {
                styleStr = SpannableString(juser.fromUser.displayName + "  " + juser.text)

                styleStr.setSpan(
                    ForegroundColorSpan(calcNameColor(juser.fromUser.displayName)),
                    0,
                    juser.fromUser.displayName?.length ?: 0,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )

                viewHolder.sendContext?.setTextColor(Color.WHITE)
                viewHolder.sendContext?.setCompoundDrawables(null, null, null, null)

            } else {
                // Any other message type colors the whole line with the name color and shows the
                // badge.
                styleStr = SpannableString(juser.fromUser.displayName + "  " + juser.text)

                viewHolder.sendContext?.setTextColor(calcNameColor(juser.fromUser.displayName))
                viewHolder.sendContext?.compoundDrawablePadding = DisplayUtil.dp2px(mContext, 5f)
                viewHolder.sendContext?.drawable(calcDrawable(juser.fromUser.displayName))
            }

            viewHolder.sendContext?.setText(styleStr)

        } else {
            // Non-JMessage entries, such as the notice from setConv, drop the badge and use
            // colorSendName9; with no context the color is 0.
            viewHolder.sendContext?.setCompoundDrawables(null, null, null, null)

            viewHolder.sendContext?.setTextColor(
                mContext?.resources?.getColor(R.color.colorSendName9) ?: 0
            )

            viewHolder.sendContext?.text = entity.toString()
        }

        return viewHolder.view
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any? {
        return mList[position]
    }

    /**
     * The position doubles as the id, so ids shift whenever old entries are trimmed from the
     * front.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onScroll(
        view: AbsListView?,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        when (scrollState) {
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                mScrolling = false
            }
            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                mScrolling = true
            }
            AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {

            }
        }
    }

    /**
     * XORs the name's UTF-8 bytes and uses the low three bits to pick a badge. For example, "ab"
     * gives 0x61 xor 0x62 = 3 and so ic_live_vip3, while a result of 0 uses ic_live_vip0. A null
     * name or a null context gives no drawable.
     */
    private fun calcDrawable(strName: String?): Drawable? {
        if (strName == null)
            return null

        var sum: Byte = 0
        strName.toByteArray().forEach {
            sum = sum xor it
        }

        return when (sum.and(7)) {
            1.toByte() -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip1)
            2.toByte() -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip2)
            3.toByte() -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip3)
            4.toByte() -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip4)
            5.toByte() -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip5)
            6.toByte() -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip6)
            7.toByte() -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip7)
            8.toByte() -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip8)
            9.toByte() -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip9)
            else -> mContext?.resources?.getDrawable(R.drawable.ic_live_vip0)
        }
    }

    /**
     * Uses the same hash as calcDrawable, so a name's color and badge share one index; "ab" picks
     * colorSendName3. A null name or a null context gives 0.
     */
    private fun calcNameColor(strName: String?): Int {
        if (strName == null) {
            return 0
        }

        var sum: Byte = 0
        strName.toByteArray().forEach {
            sum = sum xor it
        }

        return when (sum.and(7)) {
            1.toByte() -> mContext?.resources?.getColor(R.color.colorSendName1)
            2.toByte() -> mContext?.resources?.getColor(R.color.colorSendName2)
            3.toByte() -> mContext?.resources?.getColor(R.color.colorSendName3)
            4.toByte() -> mContext?.resources?.getColor(R.color.colorSendName4)
            5.toByte() -> mContext?.resources?.getColor(R.color.colorSendName5)
            6.toByte() -> mContext?.resources?.getColor(R.color.colorSendName6)
            7.toByte() -> mContext?.resources?.getColor(R.color.colorSendName7)
            8.toByte() -> mContext?.resources?.getColor(R.color.colorSendName8)
            9.toByte() -> mContext?.resources?.getColor(R.color.colorSendName9)
            else -> mContext?.resources?.getColor(R.color.colorSendName)
        } ?: 0
    }

    /**
     * Cancels the fade stored on the view under tag_second, if there is one, and stops tracking
     * it.
     */
    private fun stopViewAnimator(itemView: View) {
        val animatorTag = itemView.getTag(R.id.tag_second)
        val aniSet = if (animatorTag is AnimatorSet) animatorTag else null

        aniSet?.cancel()

        mAnimatorSetList.remove(aniSet)
    }

    /**
     * Fades the view's alpha from startAlpha to 0 over duringTime ms, tracks the set and tags the
     * view with it so stopViewAnimator can find it later.
     */
    private fun playViewAnimator(itemView: View, startAlpha: Float, duringTime: Long) {
        val anim = ObjectAnimator.ofFloat(itemView, "alpha", startAlpha, 0f)
        val aniSet = AnimatorSet()

        aniSet.duration = duringTime
        aniSet.play(anim)
        aniSet.start()

        mAnimatorSetList.add(aniSet)

        itemView.setTag(R.id.tag_second, aniSet)
    }

    /**
     * Starts a full fade only for a row at or below the first visible position; earlier positions
     * are only logged.
     */
    fun playDisappearAnimator(pos: Int, view: View) {
        val listViewPos = mListView.firstVisiblePosition

        if (listViewPos <= pos) {
            playViewAnimator(view, 1f, ANIMATORDURING.toLong())
        } else {
            Log.d("LiveChatListAdapter", "playDisappearAnimator->unexpect pos: $pos/$listViewPos")
        }
    }

    private fun continueAnimator(itemView: View, position: Int, item: JMessage) {
        // Only the newest MAXANIMATORCOUNT rows fade; deltaPos is the distance from the last
        // entry, so 50 entries at position 45 give 4.
        val deltaPos = mList.size - 1 - position
        if (deltaPos < MAXANIMATORCOUNT) {
            var startAlpha = 1f
            var during = ANIMATORDURING.toLong()

            // The view may be a recycled row still running another position's fade, so that fade
            // is cancelled first.
            stopViewAnimator(itemView)

            if (position < mAnimatorInfoList.size) {
                val create = mAnimatorInfoList[position].createTime

                // Resumes from the recorded start: 2000 ms after creation, during is 6000 and
                // startAlpha is 0.75; past 8000 ms the row is set fully transparent with no
                // animation.
                during -= System.currentTimeMillis() - create

                startAlpha = during * 1f / ANIMATORDURING

                if (during < 0) {
                    itemView.alpha = 0f
                    Log.v("LiveChatListAdapter", "continueAnimator->already end animator:" + position + "/" + item.text + "-" + during)
                    return
                }
            }

            Log.v(
                "LiveChatListAdapter",
                "continueAnimator->pos: $position/${mList.size}, alpha:$startAlpha, dur:$during"
            )

            playViewAnimator(itemView, startAlpha, during)
        } else {
            Log.v("LiveChatListAdapter", "continueAnimator->ignore pos: $position/${mList.size}")
        }
    }

    // 一次性播放当前界面的所有item动画
    private fun playDisappearAnimator() {
        // Restamps each visible row's start time to now and starts a fresh eight-second fade on
        // it; the loop stops at the first missing child.
        for (i in 0 until mListView.childCount) {
            val itemView = mListView.getChildAt(i)
            if (itemView == null) {
                Log.w("", "playDisappearAnimator->view not found: " + i + "/" + mListView.count)
                break
            }

            // The child index plus the first visible position gives the list position, which
            // indexes mAnimatorInfoList.
            val pos = mListView.firstVisiblePosition + i

            if (pos < mAnimatorInfoList.size) {
                mAnimatorInfoList[pos].createTime = System.currentTimeMillis()
            } else {
                Log.e(
                    "LiveChatListAdapter",
                    "playDisappearAnimator->error: " + pos + "/" + mAnimatorInfoList.size
                )
            }

            playViewAnimator(itemView, 1f, ANIMATORDURING.toLong())
        }
    }

    /**
     * Gives an entry a start time the first time it is seen, then either holds the row opaque
     * while the user drags or resumes its fade.
     */
    private fun playViewAnimator(itemView: View, position: Int, item: JMessage) {
        if (!mArray.contains(item)) {
            mArray.add(item)
            mAnimatorInfoList.add(AnimatorInfo(System.currentTimeMillis()))
        }

        if (mScrolling) {
            itemView.alpha = 1f
        } else {
            continueAnimator(itemView, position, item)
        }
    }

    /**
     * Trims mList to its newest 50 entries and drops the matching start times, caps mArray at 100,
     * then removes the oldest start times until there are fewer of them than list entries; 50
     * entries with 52 times leaves 49 times.
     */
    private fun clearFinishItem() {
        // 去掉操作导致size不一致的情况
        while (mList.size > MAXITEMCOUNT) {
            mList.removeAt(0)
            if (mAnimatorInfoList.size > 0)
                mAnimatorInfoList.removeAt(0)
        }

        while (mArray.size > MAXITEMCOUNT * 2) {
            mArray.removeAt(0)
        }

        while (mAnimatorInfoList.size >= mList.size) {
            Log.e("LiveChatListAdapter", "clearFinishItem->error size: " + mAnimatorInfoList.size + "/" + mList.size)
            if (mAnimatorInfoList.size <= 0)
                break
            mAnimatorInfoList.removeAt(0)
        }
    }

    /**
     * Measures up to ITEM_COUNT rows from the end, caps their sum at MAXLISTVIEWHEIGHT and adds
     * one divider per gap; three 60 px rows with 2 px dividers give 184.
     */
    private fun redrawListViewHeight() {
        val dataSize = mList.size
        var totalHeight = 0
        var lineCount = 0

        if (dataSize <= 0)
            return

        if (mTotalHeight >= MAXLISTVIEWHEIGHT)
            return

        // list从后向前计算高度
        for (i in dataSize - 1 downTo 0) {
            if (lineCount >= ITEM_COUNT)
                break

            // A new row view is inflated for each measure, because convertView is null.
            val listItem = getView(i, null, mListView)
            listItem.measure(
                View.MeasureSpec.makeMeasureSpec(
                    MAXLISTVIEWHEIGHT, View.MeasureSpec.AT_MOST
                ),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            totalHeight += listItem.measuredHeight

            // When the sum passes the cap, the current row is not counted, so the divider term
            // covers only the rows fully added.
            if (totalHeight > MAXLISTVIEWHEIGHT) {
                totalHeight = MAXLISTVIEWHEIGHT
                break
            }

            lineCount++
        }

        mTotalHeight = totalHeight

        val params = mListView.layoutParams
        params.height = totalHeight + mListView.dividerHeight * (lineCount - 1)
        mListView.layoutParams = params
    }

    /**
     * Cancels every tracked fade and forgets them.
     */
    private fun stopAnimator() {
        for (anSet in mAnimatorSetList) {
            anSet.cancel()
        }

        mAnimatorSetList.clear()
    }

    /**
     * Makes every attached row fully opaque, which undoes any fade already applied.
     */
    private fun resetAlpha() {
        for (i in 0 until mListView.childCount) {
            val view = mListView.getChildAt(i)
            view.alpha = 1f
        }
    }

    /**
     * Refreshes the rows and resizes the list view, then posts the jump to the last row so that it
     * runs on a later pass of the main looper.
     */
    override fun notifyDataSetChanged() {
        Log.v("LiveChatListAdapter", "notifyDataSetChanged->scroll: $mScrolling")

        super.notifyDataSetChanged()
        redrawListViewHeight()

        mListView.post {
            mListView.setSelection(mListView.count - 1)
        }
    }
}
