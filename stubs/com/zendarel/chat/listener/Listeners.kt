// Stand-in for the chat input's listeners (com.zendarel.chat): menu, voice record, camera and select buttons.
package com.zendarel.chat.listener

import com.zendarel.chat.model.FileItem
import java.io.File

interface OnMenuClickListener {
    fun onSendTextMessage(input: CharSequence): Boolean
    fun onSendFiles(list: MutableList<FileItem>?)
    fun switchToMicrophoneMode(): Boolean
    fun switchToGalleryMode(mode: Int): Boolean
    fun switchToCameraMode(): Boolean
    fun switchToEmojiMode(): Boolean
}

interface OnRecordVoiceListener {
    fun onStartRecord()
    fun onFinishRecord(voiceFile: File?, duration: Int)
}

interface OnCameraCallbackListener {
    fun onTakePictureCompleted(photoPath: String?)
    fun onFinishVideoRecord(videoPath: String?)
}

interface OnSelectButtonListener {
    fun onSelectButtonClick(mode: Int)
}
