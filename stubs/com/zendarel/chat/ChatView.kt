// Stand-in for the chat UI kit's screen view (com.zendarel.chat): title bar, pull-to-refresh message list and
// the input (text, voice recorded with MediaRecorder, emoji, gallery strip, camera through the system capture
// screen, feature grid), reporting to the listeners the chat screen sets.
package com.zendarel.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaRecorder
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zendarel.chat.listener.OnCameraCallbackListener
import com.zendarel.chat.listener.OnMenuClickListener
import com.zendarel.chat.listener.OnRecordVoiceListener
import com.zendarel.chat.listener.OnSelectButtonListener
import com.zendarel.chat.model.FileItem
import com.zendarel.chat.model.VideoItem
import com.zendarel.message.messages.MsgListAdapter
import com.zendarel.message.messages.ptr.PullToRefreshLayout
import com.zendarel.video.JZUtils
import com.zendarel.view.dp
import java.io.File
import java.io.FileOutputStream

class ChatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val titleTextView = TextView(context).apply { textSize = 17f; setTextColor(Color.BLACK); gravity = Gravity.CENTER }
    private val groupView = TextView(context).apply { text = "群成员"; visibility = View.GONE }
    val ptrLayout = PullToRefreshLayout(context)
    private val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true) }
    val chatInputView = ChatInputView(context)
    private val editText = EditText(context)
    private val voiceButton = button("语音")
    private val sendButton = button("发送")
    private val recordButton = Button(context).apply { text = "按住说话" }
    private val emojiGrid = GridView(context).apply { numColumns = 8 }
    private val featureGrid = GridView(context).apply { numColumns = 4 }
    private val panel = FrameLayout(context).apply { visibility = View.GONE }
    private var menuListener: OnMenuClickListener? = null
    private var recordListener: OnRecordVoiceListener? = null
    private var cameraListener: OnCameraCallbackListener? = null
    private var selectListener: OnSelectButtonListener? = null
    private var adapter: MsgListAdapter<*>? = null
    private var voiceFile: File? = null
    private var cameraFile: File? = null
    private var recorder: MediaRecorder? = null
    private var recordStart = 0L

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(context.dp(12), context.dp(10), context.dp(12), context.dp(10))
            addView(TextView(context).apply { text = "‹"; textSize = 22f; setOnClickListener { JZUtils.scanForActivity(context)?.onBackPressed() } })
            addView(titleTextView, LayoutParams(0, -2, 1f))
            addView(groupView)
        })
        ptrLayout.addView(list)
        addView(ptrLayout, LayoutParams(-1, 0, 1f))
        emojiGrid.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, EMOJI.split(" "))
        emojiGrid.setOnItemClickListener { _, _, position, _ -> editText.text.insert(editText.selectionStart.coerceAtLeast(0), EMOJI.split(" ")[position]) }
        recordButton.setOnTouchListener { _, e -> onRecordTouch(e); true }
        chatInputView.selectPhotoView.onSelect = { selectListener?.onSelectButtonClick(it) }
        chatInputView.selectPhotoView.onSend = { menuListener?.onSendFiles(it) }
        listOf(recordButton, emojiGrid, chatInputView.selectPhotoView, featureGrid).forEach { panel.addView(it, -1, context.dp(220)) }
        chatInputView.addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(voiceButton)
            addView(editText, LayoutParams(0, -2, 1f))
            addView(button("☺") { if (menuListener?.switchToEmojiMode() == true) showPanel(emojiGrid) })
            addView(button("图片") { if (menuListener?.switchToGalleryMode(0) == true) showPanel(chatInputView.selectPhotoView) })
            addView(button("拍照") { if (menuListener?.switchToCameraMode() == true) capture() })
            addView(button("+") { if (featureGrid.adapter != null) showPanel(featureGrid) })
            addView(sendButton)
        })
        chatInputView.addView(panel)
        addView(chatInputView, -1, -2)
        voiceButton.setOnClickListener { if (menuListener?.switchToMicrophoneMode() == true) showPanel(recordButton) }
        sendButton.setOnClickListener { if (menuListener?.onSendTextMessage(editText.text.toString()) == true) editText.setText("") }
    }

    private fun button(title: String, click: (() -> Unit)? = null) = TextView(context).apply {
        text = title
        setPadding(context.dp(8), context.dp(10), context.dp(8), context.dp(10))
        if (click != null) setOnClickListener { click() }
    }

    /** Builds the input: the left button ("voice") and right button ("send") shown, and the feature grid under "+". */
    fun customLiftRightBuild(@Suppress("UNUSED_PARAMETER") tag: String, left: String, right: String, adapter: ListAdapter, listener: AdapterView.OnItemClickListener) {
        voiceButton.visibility = if (left == "voice") View.VISIBLE else View.GONE
        sendButton.visibility = if (right == "send") View.VISIBLE else View.GONE
        featureGrid.adapter = adapter
        featureGrid.onItemClickListener = listener
    }

    fun setAdapter(adapter: MsgListAdapter<*>) {
        this.adapter = adapter
        list.adapter = adapter
    }

    /** A touch on the list closes the panel and the keyboard. */
    fun registerDefaultListener() = list.setOnTouchListener { _, _ -> hidePanel(); false }

    fun unregisterDefaultListener() = list.setOnTouchListener(null)

    fun setGroupClickListener(isGroup: Boolean, listener: OnClickListener?) {
        groupView.visibility = if (isGroup) View.VISIBLE else View.GONE
        groupView.setOnClickListener(listener)
    }

    fun setMenuClickListener(l: OnMenuClickListener?) { menuListener = l }
    fun setRecordVoiceListener(l: OnRecordVoiceListener?) { recordListener = l }
    fun setOnCameraCallbackListener(l: OnCameraCallbackListener?) { cameraListener = l }
    fun setOnSelectButtonListener(l: OnSelectButtonListener?) { selectListener = l }

    fun setRecordVoiceFile(dir: String, name: String) { voiceFile = File(dir, "$name.m4a") }
    fun setCameraCaptureFile(dir: String, name: String) { cameraFile = File(dir, "$name.jpg") }

    fun scrollToBottom() = list.scrollToPosition(0)

    fun onBackPressed(): Boolean {
        if (panel.visibility != View.VISIBLE) return false
        hidePanel()
        return true
    }

    fun onPause() {
        stopRecord(false)
        adapter?.pauseVoice()
    }

    private fun showPanel(view: View) {
        for (i in 0 until panel.childCount) panel.getChildAt(i).visibility = if (panel.getChildAt(i) === view) View.VISIBLE else View.GONE
        panel.visibility = View.VISIBLE
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }

    private fun hidePanel() {
        panel.visibility = View.GONE
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }

    private fun onRecordTouch(e: MotionEvent) {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                voiceFile = null
                recordListener?.onStartRecord()
                val file = voiceFile ?: return
                file.parentFile?.mkdirs()
                recordStart = System.currentTimeMillis()
                recorder = try {
                    MediaRecorder().apply {
                        setAudioSource(MediaRecorder.AudioSource.MIC)
                        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                        setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                        setOutputFile(file.absolutePath)
                        prepare()
                        start()
                    }
                } catch (ex: Exception) {
                    null
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopRecord(e.action == MotionEvent.ACTION_UP)
        }
    }

    private fun stopRecord(send: Boolean) {
        val r = recorder ?: return
        recorder = null
        val ok = try { r.stop(); true } catch (ex: Exception) { false }
        r.release()
        val seconds = ((System.currentTimeMillis() - recordStart) / 1000).toInt()
        if (send && ok && seconds > 0) recordListener?.onFinishRecord(voiceFile, seconds)
    }

    /** Takes a picture with the system camera; its picture is saved to the file set by setCameraCaptureFile. */
    private fun capture() {
        val activity = JZUtils.scanForActivity(context) as? FragmentActivity ?: return
        val file = cameraFile ?: return
        val fragment = CaptureFragment()
        fragment.done = { bitmap ->
            if (bitmap != null) {
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                cameraListener?.onTakePictureCompleted(file.absolutePath)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(fragment, "chat_capture").commitNow()
        try {
            fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1)
        } catch (e: android.content.ActivityNotFoundException) {
            activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /** Receives the system camera's answer for [capture]. */
    class CaptureFragment : Fragment() {
        internal var done: ((Bitmap?) -> Unit)? = null

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) done?.invoke(data?.extras?.get("data") as? Bitmap)
            fragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }

    companion object {
        private const val EMOJI = "😀 😁 😂 😊 😍 😘 😜 😎 😭 😡 👍 👏 🙏 💪 🌹 ❤"
    }
}

/** The input part of [ChatView]: its bar, its panels and the gallery strip. */
class ChatInputView(context: Context) : LinearLayout(context) {
    val selectPhotoView = SelectPhotoView(context)

    init { orientation = VERTICAL }
}

/** Recent pictures and videos of the device (MediaStore) to tick and send, and buttons that open the pickers. */
class SelectPhotoView(context: Context) : LinearLayout(context) {
    internal var onSelect: ((Int) -> Unit)? = null
    internal var onSend: ((MutableList<FileItem>) -> Unit)? = null
    private val strip = LinearLayout(context)
    private val selected = mutableListOf<FileItem>()

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            listOf("相册" to -1, "图片" to 0, "视频" to 1).forEach { (title, mode) -> addView(text(title) { onSelect?.invoke(mode) }) }
            addView(text("发送") {
                if (selected.isNotEmpty()) onSend?.invoke(selected.toMutableList())
                updateData()
            })
        })
        addView(android.widget.HorizontalScrollView(context).apply { addView(strip) })
    }

    private fun text(title: String, click: () -> Unit) = TextView(context).apply {
        text = title
        setPadding(context.dp(12), context.dp(8), context.dp(12), context.dp(8))
        setOnClickListener { click() }
    }

    /** Reloads the newest pictures and videos and clears the selection. */
    fun updateData() {
        selected.clear()
        strip.removeAllViews()
        val items = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false) + query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true)
        items.forEach { item ->
            strip.addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(this).load(item.filePath).into(this)
                setOnClickListener {
                    if (!selected.remove(item)) selected.add(item)
                    alpha = if (item in selected) 0.5f else 1f
                }
            }, context.dp(100), context.dp(100))
        }
    }

    private fun query(uri: android.net.Uri, video: Boolean): List<FileItem> {
        val columns = arrayOf(MediaStore.MediaColumns.DATA, if (video) MediaStore.Video.VideoColumns.DURATION else MediaStore.MediaColumns.SIZE)
        val cursor = try {
            context.contentResolver.query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")
        } catch (e: SecurityException) {
            null
        } ?: return emptyList()
        return cursor.use {
            val result = mutableListOf<FileItem>()
            while (it.moveToNext() && result.size < 30) {
                val path = it.getString(0) ?: continue
                result.add(if (video) VideoItem(path, it.getLong(1) / 1000) else FileItem(path, FileItem.Type.Image))
            }
            result
        }
    }
}
