// Stands in for JMessage's message contents (cn.jpush.im.android.api.content). A media content keeps the local
// file it was made from; since the IM server is in this process, "downloading" hands that file back.
package cn.jpush.im.android.api.content

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.DownloadCompletionCallback
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.model.Message
import java.io.File

abstract class MessageContent internal constructor(val contentType: ContentType) {
    val stringExtras = mutableMapOf<String, String>()
    val numberExtras = mutableMapOf<String, Number>()
    val booleanExtras = mutableMapOf<String, Boolean>()

    fun setStringExtra(key: String, value: String?) {
        if (value == null) stringExtras.remove(key) else stringExtras[key] = value
    }

    fun setNumberExtra(key: String, value: Number?) {
        if (value == null) numberExtras.remove(key) else numberExtras[key] = value
    }

    fun getStringExtra(key: String) = stringExtras[key]
}

abstract class MediaContent internal constructor(type: ContentType, internal val file: File) : MessageContent(type) {
    /**
     * Each download method here ignores its message argument and posts the result on the main
     * thread. Unlike the SDK, which fetches the media from its server, a local file that has since
     * been deleted ends in code 871310 with a null file.
     */
    internal fun download(callback: DownloadCompletionCallback?) = JMessageClient.post {
        if (file.isFile) callback?.onComplete(0, "Success", file) else callback?.onComplete(871310, "file not found", null)
    }
}

class TextContent(val text: String) : MessageContent(ContentType.text)

class ImageContent internal constructor(file: File) : MediaContent(ContentType.image, file) {
    fun downloadOriginImage(message: Message?, callback: DownloadCompletionCallback?) = download(callback)
}

class VoiceContent internal constructor(file: File, val duration: Int) : MediaContent(ContentType.voice, file) {
    fun downloadVoiceFile(message: Message?, callback: DownloadCompletionCallback?) = download(callback)
}

/** No thumbnail is made: the thumbnail download hands back the video itself. */
class VideoContent internal constructor(file: File, val duration: Int) : MediaContent(ContentType.video, file) {
    fun downloadThumbImage(message: Message?, callback: DownloadCompletionCallback?) = download(callback)

    fun downloadVideoFile(message: Message?, callback: DownloadCompletionCallback?) = download(callback)
}

class FileContent internal constructor(file: File, val fileName: String) : MediaContent(ContentType.file, file) {
    fun downloadFile(message: Message?, callback: DownloadCompletionCallback?) = download(callback)
}

class LocationContent(val address: String) : MessageContent(ContentType.location)

class CustomContent internal constructor(values: Map<String, String>) : MessageContent(ContentType.custom) {
    val allStringValues = values.toMutableMap()
    val allNumberValues = mutableMapOf<String, Number>()
    val allBooleanValues = mutableMapOf<String, Boolean>()

    fun getStringValue(key: String) = allStringValues[key]
}

/** What a retracted message shows. */
class PromptContent internal constructor(val promptText: String) : MessageContent(ContentType.prompt)

/** A group event (members added or gone, group changed), put in the group's conversations. */
class EventNotificationContent internal constructor(
    val eventNotificationType: EventNotificationType,
    val userDisplayNames: List<String>
) : MessageContent(ContentType.eventNotification) {
    enum class EventNotificationType { group_member_added, group_member_removed, group_member_exit, group_dissolved, group_info_updated }
}
