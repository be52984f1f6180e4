// Stand-in for the chat UI kit's message list (com.zendarel.message): newest message first (shown at the
// bottom of a reversed list), one row built in code per message, with click, long-click, avatar and status callbacks.
package com.zendarel.message.messages

import android.graphics.Color
import android.media.MediaPlayer
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendarel.message.commons.ImageLoader
import com.zendarel.message.commons.models.IMessage
import com.zendarel.message.commons.models.IMessage.MessageType
import com.zendarel.view.dp

@Suppress("UNUSED_PARAMETER")
open class MsgListAdapter<M : IMessage>(senderId: String?, config: HoldersConfig, private val imageLoader: ImageLoader?) :
        RecyclerView.Adapter<MsgListAdapter.Holder>() {
    /** Row settings of the kit; the rows here are fixed. */
    class HoldersConfig

    interface OnMsgClickListener<M> {
        fun onMessageClick(message: M?)
        fun onMessageChildClick(v: View?, message: M?)
    }
    interface OnMsgLongClickListener<M> { fun onMessageLongClick(view: View?, message: M?) }
    interface OnAvatarClickListener<M> { fun onAvatarClick(message: M?) }
    interface OnMsgStatusViewClickListener<M> { fun onStatusViewClick(message: M?) }
    interface OnLoadMoreListener { fun onLoadMore(page: Int, totalCount: Int) }

    val messageList: MutableList<M> = ArrayList()
    private var recycler: RecyclerView? = null
    private var msgClick: OnMsgClickListener<M>? = null
    private var longClick: OnMsgLongClickListener<M>? = null
    private var avatarClick: OnAvatarClickListener<M>? = null
    private var statusClick: OnMsgStatusViewClickListener<M>? = null
    private var loadMore: OnLoadMoreListener? = null
    private var page = 0
    private var player: MediaPlayer? = null

    fun setOnMsgClickListener(l: OnMsgClickListener<M>?) { msgClick = l }
    fun setMsgLongClickListener(l: OnMsgLongClickListener<M>?) { longClick = l }
    fun setOnAvatarClickListener(l: OnAvatarClickListener<M>?) { avatarClick = l }
    fun setMsgStatusViewClickListener(l: OnMsgStatusViewClickListener<M>?) { statusClick = l }
    fun setOnLoadMoreListener(l: OnLoadMoreListener?) { loadMore = l }

    open fun addToStart(message: M?, scrollToBottom: Boolean) {
        message ?: return
        messageList.add(0, message)
        notifyItemInserted(0)
        if (scrollToBottom) recycler?.scrollToPosition(0)
    }

    /** Appends older messages, newest of them first. */
    fun addToEndChronologically(messages: List<M>) {
        val start = messageList.size
        messageList.addAll(messages)
        notifyItemRangeInserted(start, messages.size)
    }

    fun updateOrAddMessage(oldId: String, message: M, scrollToBottom: Boolean) {
        val index = messageList.indexOfFirst { it.msgId == oldId }
        if (index < 0) return addToStart(message, scrollToBottom)
        messageList[index] = message
        notifyItemChanged(index)
    }

    fun delete(message: M?) {
        val index = messageList.indexOf(message ?: return)
        if (index < 0) return
        messageList.removeAt(index)
        notifyItemRemoved(index)
    }

    /** Stops a voice message that is playing. */
    fun pauseVoice() {
        player?.release()
        player = null
    }

    override fun getItemCount() = messageList.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) { recycler = recyclerView }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val m = messageList[position]
        val type = MessageType.values().getOrNull(m.type)
        val name = type?.name ?: ""
        val extras = m.extras
        holder.time.text = m.timeString
        holder.time.visibility = if (m.showTime()) View.VISIBLE else View.GONE
        val notice = type == MessageType.EVENT || type == MessageType.NOTIFICATION || name.endsWith("RECALL")
        holder.notice.visibility = if (notice) View.VISIBLE else View.GONE
        holder.row.visibility = if (notice) View.GONE else View.VISIBLE
        holder.notice.text = if (name.endsWith("RECALL")) "${if (name.startsWith("SEND")) "你" else m.fromUser?.displayName ?: ""}撤回了一条消息" else m.text
        if (notice) return
        val sent = name.startsWith("SEND")
        holder.row.gravity = if (sent) Gravity.END else Gravity.START
        holder.row.removeAllViews()
        (if (sent) listOf(holder.status, holder.bubble, holder.avatar) else listOf(holder.avatar, holder.bubble, holder.status)).forEach { holder.row.addView(it) }
        imageLoader?.loadAvatarImage(holder.avatar, m.fromUser?.avatarFilePath)
        val keys = KEYS.entries.firstOrNull { name.endsWith(it.key) }?.value
        holder.text.text = when {
            keys != null -> keys.mapNotNull { extras[it] }.joinToString("\n")
            name.endsWith("VOICE") -> "语音 ${m.duration}″"
            name.endsWith("VIDEO") -> "视频 ${m.duration}″"
            else -> m.text
        }
        holder.text.visibility = if (name.endsWith("IMAGE")) View.GONE else View.VISIBLE
        val picture = when {
            name.endsWith("IMAGE") || name.endsWith("VIDEO") -> m.mediaFilePath
            keys != null && !name.endsWith("FILE") && !name.endsWith("LOCATION") -> extras["path"]
            else -> null
        }
        holder.media.visibility = if (picture.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!picture.isNullOrEmpty()) imageLoader?.loadImage(holder.media, picture)
        holder.actions.visibility = if (name.endsWith("LOCATION")) View.VISIBLE else View.GONE
        val status = m.messageStatus
        val failed = status == IMessage.MessageStatus.SEND_FAILED || status == IMessage.MessageStatus.RECEIVE_FAILED
        holder.status.text = if (failed) "!" else if (status == IMessage.MessageStatus.SEND_GOING) m.progress.ifEmpty { "…" } else ""
        holder.status.setOnClickListener { if (failed) statusClick?.onStatusViewClick(m) }
        holder.avatar.setOnClickListener { avatarClick?.onAvatarClick(m) }
        holder.bubble.setOnClickListener {
            if (name.endsWith("VOICE")) playVoice(m.mediaFilePath)
            msgClick?.onMessageClick(m)
        }
        holder.bubble.setOnLongClickListener { longClick?.onMessageLongClick(it, m); true }
        holder.see.setOnClickListener { msgClick?.onMessageChildClick(it, m) }
        holder.to.setOnClickListener { msgClick?.onMessageChildClick(it, m) }
        if (position == messageList.size - 1) loadMore?.onLoadMore(++page, messageList.size)
    }

    private fun playVoice(path: String?) {
        pauseVoice()
        if (path.isNullOrEmpty()) return
        player = try {
            MediaPlayer().apply { setDataSource(path); prepare(); start() }
        } catch (e: Exception) {
            null
        }
    }

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LinearLayout(parent.context)) {
        private val c = parent.context
        val time = TextView(c).apply { gravity = Gravity.CENTER; setTextColor(Color.GRAY); textSize = 12f }
        val notice = TextView(c).apply { gravity = Gravity.CENTER; setTextColor(Color.GRAY); textSize = 12f }
        val avatar = ImageView(c)
        val media = ImageView(c).apply { adjustViewBounds = true; maxHeight = c.dp(160); maxWidth = c.dp(160) }
        val text = TextView(c).apply { setTextColor(Color.BLACK); textSize = 15f }
        val see = TextView(c).apply { id = com.zendarel.ui.R.id.aurora_tv_msgitem_see; text = "查看"; setPadding(0, 0, c.dp(16), 0) }
        val to = TextView(c).apply { id = com.zendarel.ui.R.id.aurora_tv_msgitem_to; text = "去这里" }
        val actions = LinearLayout(c).apply { addView(see); addView(to) }
        val bubble = LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(c.dp(10), c.dp(8), c.dp(10), c.dp(8))
            addView(media, -2, -2); addView(text); addView(actions)
        }
        val status = TextView(c).apply { setTextColor(Color.RED); setPadding(c.dp(8), 0, c.dp(8), 0) }
        val row = LinearLayout(c).apply {
            setPadding(c.dp(10), c.dp(6), c.dp(10), c.dp(6))
            addView(avatar, c.dp(40), c.dp(40))
            addView(bubble, LinearLayout.LayoutParams(-2, -2).apply { marginStart = c.dp(8); marginEnd = c.dp(8) })
            addView(status)
        }

        init {
            (itemView as LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(-1, -2)
                addView(time); addView(notice); addView(row)
            }
        }
    }

    companion object {
        private val KEYS = mapOf(
                "FILE" to listOf("fileName", "fileSize"),
                "LOCATION" to listOf("locationTitle", "locationDetails"),
                "NEWS" to listOf("newsTitle", "newsContent"),
                "GOODS" to listOf("goodsTitle", "goodsPrice", "goodsStock"),
                "ORDER" to listOf("orderTitle", "orderNumber", "orderStatus", "orderPrice", "orderTime"))
    }
}
