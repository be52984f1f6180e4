// Stand-in for the avatar combiner (com.zendarel.combine): told the file of the finished combined image.
package com.zendarel.combine.listener

import java.io.File

interface OnFileListener {
    fun onComplete(file: File)
}
