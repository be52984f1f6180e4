// Stand-in for the chat input's gallery items (com.zendarel.chat): a picture, or a video with its duration.
package com.zendarel.chat.model

open class FileItem(val filePath: String, val type: Type) {
    enum class Type { Image, Video }
}

class VideoItem(filePath: String, val duration: Long) : FileItem(filePath, Type.Video)
