/*
 * Runs a one-to-one or group chat screen for the conversation whose id comes in the "value" extra.
 * On creation it finds the conversation, attaches the ChatSignAdapter to it, loads a first page of
 * history on a background thread and wires the chat view and its callbacks to this activity. Text,
 * voice, camera, gallery, picker and location input all end in mAdapter send calls, and picker
 * results come back through onActivityResult. Taps on a message open a player, viewer or page
 * chosen by message type. The long-click and popup handlers store the chosen message in mMessage
 * before starting the contact picker, so the forward result can use it. mStart counts how many
 * messages have been requested, so each pull-to-refresh fetches the next older block.
 */
package com.zennoren.apk.xcnet.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import cn.jpush.im.android.api.model.Conversation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ChatSignAdapter
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.bean.multi.NewsMultiItem
import com.zennoren.apk.xcnet.dialog.ConsultationDialog
import com.zennoren.apk.xcnet.im.Default2FeatureAdapter
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JChatInfo
import com.zennoren.apk.xcnet.im.JMessage
import com.zennoren.apk.xcnet.im.JUser
import com.zennoren.apk.xcnet.util.CustomScanUtil
import com.zendarel.chat.listener.OnCameraCallbackListener
import com.zendarel.chat.listener.OnMenuClickListener
import com.zendarel.chat.listener.OnRecordVoiceListener
import com.zendarel.chat.listener.OnSelectButtonListener
import com.zendarel.chat.model.FileItem
import com.zendarel.chat.model.VideoItem
import com.zendarel.filepicker.FilePicker
import com.zendarel.filepicker.model.EssFile
import com.zendarel.filepicker.util.OpenFileUtil
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.util.ClipboardUtil
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.util.FileUtil
import com.zendarel.kotlin.warp.double
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.location.LocationPicker
import com.zendarel.message.commons.models.IMessage
import com.zendarel.message.messages.MsgListAdapter
import com.zendarel.message.messages.QPopWindow
import com.zendarel.message.messages.ptr.PtrHandler
import com.zendarel.message.messages.ptr.PullToRefreshLayout
import com.zendarel.message.utils.PreviewUtil
import com.zendarel.permission.PermissionCallback
import com.zendarel.permission.PermissionHelper
import com.zendarel.permission.PermissionItem
import com.zendarel.picture.bean.IImageInfo
import com.zendarel.picture.view.listener.OnPopItemClickListener
import com.zendarel.video.OnVideoLongClickListener
import com.zendarel.video.SimpleVideoActivity
import com.zendarel.view.DefaultFeatureAdapter
import kotlinx.android.synthetic.main.activity_chat.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * desc :  Jmessage聊天界面
 */
@Suppress("DEPRECATION")
class ImChatActivity: BaseActivity(), MsgListAdapter.OnMsgClickListener<JMessage>,
        MsgListAdapter.OnMsgLongClickListener<JMessage>,
        MsgListAdapter.OnAvatarClickListener<JMessage>, OnCameraCallbackListener, OnSelectButtonListener,
        OnRecordVoiceListener, OnMenuClickListener,PtrHandler,MsgListAdapter.OnLoadMoreListener,PermissionCallback,
        AdapterView.OnItemClickListener,MsgListAdapter.OnMsgStatusViewClickListener<JMessage>,
        QPopWindow.OnPopListItemClickListener,OnVideoLongClickListener,OnPopItemClickListener,
        BaseQuickAdapter.OnItemClickListener{
    /**
     * Null when IMHelper finds no conversation for the id; every use is null-safe, so loading then
     * returns nothing and sends rely on the adapter.
     */
    var mConversation: Conversation? = null
    /**
     * Set by the popup and long-click handlers, then read later when the FORWARD_MESSAGE result
     * arrives, so it must be assigned before the contact picker starts.
     */
    private var mMessage: JMessage? = null
    /**
     * Updated on every touch in dispatchTouchEvent; onMessageLongClick uses the last values to
     * place the popup at the finger.
     */
    private var mRawX: Int = 0
    private var mRawY: Int = 0
    /**
     * Offset from the newest message for the next fetch; loadMessages adds the limit first, e.g. 0
     * becomes 15 after the first page, so the next refresh reads 15 to 29.
     */
    var mStart = 0
    /**
     * Page size for both the first load (when unread is 15 or fewer) and every pull-to-refresh.
     */
    private val mOffset = 15
    internal val mAdapter: ChatSignAdapter by lazy { ChatSignAdapter(this) }
    /**
     * Parsed once from the "value" extra; stays null if the extra is missing, which leaves the id,
     * title and webId null.
     */
    private val mChatInfo: JChatInfo? by lazy {
          intent?.getParcelableExtra<JChatInfo>("value")
    }

    override fun isSwipeEnable(): Boolean = false
    override fun getLayout(): Int  =R.layout.activity_chat
    override fun setTheme() {
    }
    @SuppressLint("SetTextI18n")
    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        mConversation = IMHelper.getConversation(mChatInfo?.id)
        mAdapter.registerListener(mConversation)
        // If more than 15 messages are unread, all of them are loaded so none is skipped, e.g. 40
        // unread loads 40 and sets mStart to 40; otherwise one page of 15 is loaded.
        if (mConversation?.unReadMsgCnt?:0 > 15) {
            loadMessages(null, 0, mConversation?.unReadMsgCnt?:0)
        } else {
            loadMessages(null, 0, mOffset)
        }
        // Must come after the unread count is read above, or the first page would always be 15
        // messages.
        mConversation?.resetUnreadCount()
        // With no webId the Default2FeatureAdapter panel is used; a webId selects
        // DefaultFeatureAdapter, whose extra items lead to the ConsultationDialog built from that
        // webId.
        val adapter = if(TextUtils.isEmpty(mChatInfo?.webId))Default2FeatureAdapter() else DefaultFeatureAdapter()
        chat_view?.customLiftRightBuild("ImChatActivity", "voice",
                "send", adapter, this)
        chat_view?.titleTextView?.text=mChatInfo?.displayTitle
        chat_view?.setAdapter(mAdapter)
        chat_view?.registerDefaultListener()
        val isGroup = IMHelper.isGroup(mChatInfo?.id)
        // The member list is started for a result; an OK result for GROUP_INFO closes this screen
        // through finishAndResult.
        chat_view?.setGroupClickListener(isGroup, View.OnClickListener {
            startActivityForResult(ImGroupMemberActivity::class.java, "value", mChatInfo?.longId, GROUP_INFO)
        })
    }
    /**
     * Routes adapter clicks, recording, camera, selection, menu and refresh callbacks to this
     * activity, which implements all of those interfaces.
     */
    override fun setListener() {
        super.setListener()
        mAdapter.setOnAvatarClickListener(this)
        mAdapter.setMsgLongClickListener(this)
        mAdapter.setOnMsgClickListener(this)
        mAdapter.setOnLoadMoreListener(this)
        mAdapter.setMsgStatusViewClickListener(this)
        chat_view?.setRecordVoiceListener(this)
        chat_view?.setOnCameraCallbackListener(this)
        chat_view?.setOnSelectButtonListener(this)
        chat_view?.setMenuClickListener(this)
        chat_view?.ptrLayout?.setPtrHandler(this)
    }


    /**
     * Undoes the two registrations made in initActivity, so the chat view and adapter stop
     * receiving events once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        chat_view?.unregisterDefaultListener()
        mAdapter.unregisterListener()
    }

    /**
     * Records the raw screen position of every touch before normal dispatch, so a later long-click
     * knows where the finger was.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        mRawX = ev?.rawX?.toInt() ?: 0
        mRawY = ev?.rawY?.toInt() ?: 0
        return super.dispatchTouchEvent(ev)
    }
    override fun onBackPressed() {
        // The chat view gets the back press first; the activity closes only when the chat view
        // does not report it handled.
        if (chat_view?.onBackPressed() != true) super.onBackPressed()
    }
    override fun onPause() {
        super.onPause()
        chat_view?.onPause()
    }

    /**
     * The when takes the first matching branch. Requests 200, 500 and 600 do not check resultCode
     * and depend on data being non-null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == GROUP_INFO&&resultCode==Activity.RESULT_OK -> finishAndResult()
            requestCode == FORWARD_MESSAGE && resultCode == Activity.RESULT_OK && data != null -> {
                val userName  = data.getStringExtra("value")
                IMHelper.forwardMessage(userName,mMessage?.mMessage)
            }
            // Comes from onSelectButtonClick mode 0, the image picker with cropping; the cropped
            // file is sent as an image.
            requestCode == 201&&data!=null && resultCode == Activity.RESULT_OK -> {
                // 裁剪图片
                val cropUri = FilePicker.getUCropFile(data)
                mAdapter.sendImageMessage(cropUri)
            }
            // Comes from the video-only picker; each chosen file is sent with its duration
            // converted to Int.
            requestCode == 202&&data!=null && resultCode == Activity.RESULT_OK -> {
                // 视频选择
                val selectionMedia = data.getParcelableArrayListExtra<EssFile>("extra_result_selection")
                selectionMedia?.forEach {
                    mAdapter.sendVideoMessage(  mChatInfo?.id, File(it.absolutePath),it.duration.toInt())
                }
            }
            (requestCode == 200 || requestCode == 500)&&data!=null -> {
                // 图片和文件选择
                val selectionMedia = data.getParcelableArrayListExtra<EssFile>("extra_result_selection")
                // Mode -1 media picks (200) and file picks from the feature panel (500) are both
                // sent as file messages, one per selected item.
                selectionMedia?.forEach {
                    mAdapter.sendFileMessage(it.file)
                }
            }
            requestCode==600&&data!=null ->{
                // 地图位置
                val location = LocationPicker.getLocation(data)
                // The picker's key is used as a file path and sent together with the value through
                // sendFileLocationMessage.
                val key: File = File(location.key)
                mAdapter.sendFileLocationMessage(key,location.value)
            }
        }
    }

    /**
     * Left empty; older history is fetched through pull-to-refresh in onRefreshBegin.
     */
    override fun onLoadMore(page: Int, totalCount: Int) {}

    /**
     * Passes mStart so each pull fetches the next older block of mOffset messages; the layout is
     * handed on so refreshComplete ends the refresh.
     */
    override fun onRefreshBegin(layout: PullToRefreshLayout?) { loadMessages(layout,mStart, mOffset) }

    /**
     * Positions 0 to 3 are fixed panel items; higher positions are shifted by 4 into the
     * consultation dialog, e.g. position 5 opens dialog index 1.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when(position){
            0 -> startActivity(BuyCarActivity::class.java)
            1-> {
                // 文件选择
                FilePicker.from(this)
                        .chooseForMimeType()
                        .isSingle()
                        .setFileTypes("png","doc","apk","mp3","gif","txt","mp4","zip")
                        .requestCode(500)
                        .start()
            }
            2 -> LocationPicker.startSendActivity(this,600)
            3 -> showToast("功能开发中...")
            else -> {
                newInstance.show(supportFragmentManager, position - 4, this)
            }
        }
    }

    /**
     * Created on first use with the conversation's webId and reused for every later show.
     */
    val newInstance: ConsultationDialog by lazy {
        ConsultationDialog.newInstance(mChatInfo?.webId)
    }
    /**
     * Returns false for empty input so the caller knows nothing was sent.
     */
    override fun onSendTextMessage(input: CharSequence): Boolean {
        if (input.isEmpty()) return false
        mAdapter.sendTextMessage(input)
        return true
    }
    /**
     * Only Image and Video items are sent; any other type is skipped. The cast assumes every Video
     * item is a VideoItem.
     */
    override fun onSendFiles(list: MutableList<FileItem>?) {
        if(list==null||list.isEmpty())return
        list.forEach {
            val file = File(it.filePath)
            if(it.type== FileItem.Type.Image){
                mAdapter.sendImageMessage(file)
            }else if(it.type== FileItem.Type.Video){
                it as VideoItem
                mAdapter.sendVideoMessage(mChatInfo?.id, file,it.duration.toInt())
            }
        }
    }
    /**
     * Returns true only when both audio and storage permissions are held; otherwise it asks for
     * them and returns false, so the mode does not switch yet.
     */
    override fun switchToMicrophoneMode(): Boolean {
        chat_view?.scrollToBottom()
        if (PermissionHelper.checkPermission(this, android.Manifest.permission.RECORD_AUDIO)&&
                PermissionHelper.checkPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) return true
        PermissionHelper.create(this)
                .permissions(arrayListOf(PermissionItem.WRITE_STORAGE, PermissionItem.AUDIO))
                .checkMutiPermission(this)
        return false
    }

    /**
     * The photo grid is refreshed only when storage permission is held; otherwise the permission
     * is requested and false keeps the current mode.
     */
    override fun switchToGalleryMode(mode: Int): Boolean {
        chat_view?.scrollToBottom()
        if (PermissionHelper.checkPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chat_view?.chatInputView?.selectPhotoView?.updateData()
            return true
        }else {
            PermissionHelper.create(this)
                    .permissions(arrayListOf(PermissionItem.WRITE_STORAGE))
                    .checkMutiPermission(this)
        }
        return false
    }

    /**
     * All three permissions are needed; the capture file goes in the app's private photo folder
     * with a timestamp name.
     */
    override fun switchToCameraMode(): Boolean {
        chat_view?.scrollToBottom()
        if (PermissionHelper.checkPermission(this, android.Manifest.permission.CAMERA)&&
                PermissionHelper.checkPermission(this, android.Manifest.permission.RECORD_AUDIO)&&
                PermissionHelper.checkPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val dir = filesDir.absolutePath+"/photo"
            // HH is the 24-hour hour, so captures taken 12 hours apart in the same second get
            // different names.
            val format= SimpleDateFormat("yyyy-MM-dd-HHmmss",Locale.getDefault())
            chat_view.setCameraCaptureFile(dir, format.format(Date()))
            return true
        }else{
            PermissionHelper.create(this)
                    .permissions(arrayListOf(PermissionItem.AUDIO,PermissionItem.WRITE_STORAGE,PermissionItem.CAMERA))
                    .checkMutiPermission(this)
        }
        return false
    }
    override fun switchToEmojiMode(): Boolean {
        chat_view?.scrollToBottom(); return true
    }
    /**
     * A null file means nothing was recorded, so no message is sent.
     */
    override fun onFinishRecord(voiceFile: File?, duration: Int) { if (voiceFile != null) mAdapter.sendVoiceMessage(voiceFile, duration) }
    /**
     * Voice files go to a voice folder on external storage, created on first use, named after the
     * current time.
     */
    override fun onStartRecord() {
        val path = Environment.getExternalStorageDirectory().path+"/voice"
        val destDir = File(path)
        if (!destDir.exists())  destDir.mkdirs()
        val simpleDateFormat = DateFormat.format("yyyy-MM-dd-kkmmss", Calendar.getInstance(Locale.CHINA))
        chat_view?.setRecordVoiceFile(destDir.path, simpleDateFormat.toString())
    }
    /**
     * Mode -1 opens any media (request 200, sent as files), 0 opens images with crop and capture
     * (201), and any other mode opens videos only (202).
     */
    override fun onSelectButtonClick(mode: Int) {
        when (mode) {
            -1 -> FilePicker.from(this).chooseMedia().requestCode(200).start()
            0 -> FilePicker.from(this).chooseMedia().uCropConfig(FilePicker.U1X2).enabledCapture(true).onlyShowImages().requestCode(201).start()
            else -> FilePicker.from(this).chooseMedia().onlyShowVideos().requestCode(202).start()
        }
    }
    override fun onFinishVideoRecord(videoPath: String?) { }
    override fun onTakePictureCompleted(photoPath: String?) { mAdapter.sendImageMessage(File(photoPath?:"")) }
    /**
     * Only received messages open a profile; if the sender is not a JUser the tap does nothing.
     */
    override fun onAvatarClick(message: JMessage?) {
        if(message?.isSend==false){
            val sender = message?.fromUser as? JUser?:return
            val bundle = Bundle()
            bundle.putParcelable("value", sender)
            bundle.putInt("type", 9)
            startActivity(ImUserInfoActivity::class.java, bundle)
        }
    }
    /**
     * After the user confirms, the message is passed back to the adapter's addToStart with true.
     */
    override fun onStatusViewClick(message: JMessage?) {
        NormalDialog.showConfirm(this, "是否重新发送消息？") {
            mAdapter.addToStart(message, true)
        }
    }
    /**
     * The popup lists the message's own long-click titles and is placed 20 dp above the last
     * touch, e.g. a touch at y=800 on a density 3 screen gives y=740.
     */
    override fun onMessageLongClick(view: View?, message: JMessage?) {
        val titles = message?.longClickTitles?: emptyArray()
        val offset = DisplayUtil.dp2px(this, 20f)
        val popWindow = QPopWindow.getInstance(this).builder
        popWindow.bindView(view,message).setPopupItemList(titles)
        popWindow.setPointers(mRawX, mRawY - offset)
            .setOnPopListItemClickListener(this)
            .show()
    }
    /**
     * Items are matched by their displayed text, so these labels must equal the titles supplied by
     * longClickTitles; non-JMessage input is ignored.
     */
    override fun onPopListItemClick(view: View?, message: IMessage?, position: Int) {
        val jMessage = message as? JMessage?:return
        mMessage=jMessage
        when((view as? TextView?)?.getTextTrim()){
            "复制" -> {
                ClipboardUtil.copyText(this,mMessage?.text)
            }
            "转发" ->{
                // Opens the contact picker with mode 3 and the current id; the chosen user name
                // returns in "value" under FORWARD_MESSAGE.
                val intent = Intent(this, ImContactsActivity::class.java)
                intent.putExtra("value", 3)
                intent.putExtra("user_name", mChatInfo?.id)
                startActivityForResult(intent, FORWARD_MESSAGE)
            }
            "删除" -> {
                SheetActionDialog.showConfirm(this, "确定删除消息？") {
                    mAdapter.deleteMessage(mMessage)
                }
            }
            "撤回"->{
                SheetActionDialog.showConfirm(this, "确定撤回消息?"){
                    mAdapter.retractMessage(mMessage)
                }
            }
        }
    }

    /**
     * Location extras are read before the view check; missing latitude or longitude become 0.0.
     * The "see" view opens navigation, and the "to" view opens the map app choice.
     */
    override fun onMessageChildClick(v: View?, message: JMessage?) {

        val city = message?.extras?.get("city")
        val address = message?.extras?.get("locationDetails")
        val lat= message?.extras?.get("latitude")?.double()?:0.0
        val lon = message?.extras?.get("longitude")?.double()?:0.0
        if(v?.id == R.id.aurora_tv_msgitem_see&&message!=null){
            val bundle = Bundle()
            bundle.putString("ADDRESS",address)
            bundle.putString("CITY",city)
            bundle.putDouble("LATITUDE",lat)
            bundle.putDouble("LONGITUDE",lon)
            LocationPicker.startNavigayionActivity(this,bundle)
        }else if (v?.id == R.id.aurora_tv_msgitem_to&&message!=null){
            LocationPicker.showMapChoiceDialog(this,lat,lon,city)
        }
    }
    /**
     * Message type is compared with MessageType ordinals, so send and receive variants share a
     * branch; order messages do nothing.
     */
    override fun onMessageClick(message: JMessage?) {
        when {
            message==null -> return
            // 视屏播放
            message.type == IMessage.MessageType.RECEIVE_VIDEO.ordinal||
              message.type == IMessage.MessageType.SEND_VIDEO.ordinal -> {
                if(!TextUtils.isEmpty(message.mediaFilePath)){
                    SimpleVideoActivity.start(this,message,this)
                }
            }
            // 图片预览
            message.type == IMessage.MessageType.RECEIVE_IMAGE.ordinal||
              message.type == IMessage.MessageType.SEND_IMAGE.ordinal-> {
                // The clicked message's index in the adapter's image path list picks the first
                // image shown in the preview.
                val allImage = mAdapter.pathMessageList
                PreviewUtil.startInfoPreview(this,allImage, allImage.indexOf(message),this)
            }
            // 文件预览
            message.type == IMessage.MessageType.RECEIVE_FILE.ordinal||
              message.type == IMessage.MessageType.SEND_FILE.ordinal -> {
                // The file opens only once it exists locally; otherwise the user is asked to wait
                // for the download.
                if(File(message.mediaFilePath).exists())OpenFileUtil.openFile(this,message.mediaFilePath)
                else showToast("请等待文件下载成功后再试...")
            }
            message.type == IMessage.MessageType.RECEIVE_NEWS.ordinal ||
              message.type == IMessage.MessageType.SEND_NEWS.ordinal -> {
                startActivity(WebNewsActivity::class.java,"news_id", message.extras["srcId"])
            }
            message.type == IMessage.MessageType.RECEIVE_GOODS.ordinal ||
                    message.type == IMessage.MessageType.SEND_GOODS.ordinal -> {
                startActivity(GoodsDetailsActivity::class.java,"srcId", message.extras["srcId"])
            }
            message.type == IMessage.MessageType.RECEIVE_ORDER.ordinal||
                    message.type == IMessage.MessageType.SEND_ORDER.ordinal-> {

            }

        }
    }

    /**
     * Item 0 forwards the video; item 1 copies it into an IM folder on external storage, keeping
     * its file name.
     */
    override fun onVideoLongClick(position: Int, message: IMessage?) {
        val jMessage = message as? JMessage?:return
        mMessage=jMessage
        if(position==0){
            // 转发
            val intent = Intent(this, ImContactsActivity::class.java)
            intent.putExtra("value", 3)
            intent.putExtra("user_name", mChatInfo?.id)
            startActivityForResult(intent, FORWARD_MESSAGE)
        }else if(position==1){
            val dir = Environment.getExternalStorageDirectory().absolutePath+ File.separator+"IM"+File.separator+File(jMessage.mediaFilePath).name
            FileUtil.copyFileAsync(this,jMessage.mediaFilePath,dir)
        }
    }
    /**
     * mStart is advanced before the thread starts, so refreshes started in quick succession
     * request separate ranges. The fetch runs off the main thread, and the results are added on
     * the UI thread.
     */
    private fun loadMessages(layout: PullToRefreshLayout?, start: Int, limt: Int){
        mStart += limt
        Thread(object : Runnable {
            override fun run() {
                val conversation = mConversation?.getMessagesFromNewest(start, limt)
                runOnUiThread {
                    // Scrolls to the bottom only on the first load, when the adapter was empty and
                    // the batch holds messages, so refreshing older pages keeps the current
                    // position.
                    val first = mAdapter.getItemCount() == 0 && conversation != null && !conversation.isEmpty()
                    mAdapter.addToEndChronologicallys(conversation)
                    if (first) chat_view?.scrollToBottom()
                    layout?.refreshComplete()
                }
            }
        }).start()
    }

    /**
     * Image popup actions: 0 forwards, 1 saves a copy, 2 scans the shown bitmap for a code.
     */
    override fun onPopItemClick(v: View?, position: Int, itemPosition: Int, bitmap: Bitmap?, info: IImageInfo?) {
        val jMessage = info as? JMessage?:return
        mMessage=jMessage
        when {
            itemPosition==0 -> {
                // 转发
                val intent = Intent(this, ImContactsActivity::class.java)
                intent.putExtra("value", 3)
                intent.putExtra("user_name", mChatInfo?.id)
                startActivityForResult(intent, FORWARD_MESSAGE)
            }
            itemPosition==1 -> {
                // 保存
                val dir = Environment.getExternalStorageDirectory().absolutePath+ File.separator+"IM"+File.separator+File(jMessage.mediaFilePath).name+".png"
                FileUtil.copyFileAsync(this,jMessage.mediaFilePath,dir)
            }
            itemPosition==2 -> {
                // 扫一扫
                CustomScanUtil.decodeCode(this,bitmap)
            }
        }
    }

    override fun onFinish() {

    }

    override fun onClose() {

    }
    /**
     * Handles taps in the feature dialog's list by item subtype; items whose goods, parent or news
     * payload is null send nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        item as? MultiItemEntity?:return
        if(item is GoodsMultiItem){
            if(item.goods!=null){
                mAdapter.sendGoodsMessage(item.goods)
            }
        }else if(item is OrderList.OrderListMultiItem){
            if(item.parent!=null)mAdapter.sendOrderMessage(item.parent)
        }else if(item is NewsMultiItem){
            if(item.news!=null)mAdapter.sendNewsMessage(item.news)
        }
    }

    companion object {

        /**
         * Request codes for the forward picker and the group member screen, checked in
         * onActivityResult apart from the numbered picker codes.
         */
        const val FORWARD_MESSAGE = 0x7B
        const val GROUP_INFO = 0x7A
    }
}
