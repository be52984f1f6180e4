// Stand-in for the file picker (com.zendarel.filepicker): the screen behind FilePicker.
package com.zendarel.filepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.zendarel.filepicker.model.EssFile
import java.io.File
import java.io.FileOutputStream

/** Asks the system picker, then copies (and crops) what was chosen and returns it. */
class FilePickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val types = intent.getStringArrayExtra(FilePicker.TYPES) ?: arrayOf("*/*")
        val pick = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(if (types.size == 1) types[0] else "*/*").putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, intent.getBooleanExtra(FilePicker.MULTIPLE, false))
        try {
            startActivityForResult(pick, 1)
        } catch (e: android.content.ActivityNotFoundException) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uris = data?.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data?.data)
        if (resultCode != RESULT_OK || uris.isEmpty()) return finish()
        val files = uris.mapNotNull { copy(it) }
        val result = Intent().putParcelableArrayListExtra("extra_result_selection", ArrayList(files.map { EssFile(it.absolutePath, seconds(it)) }))
        val ratio = intent.getFloatExtra(FilePicker.RATIO, 0f)
        if (ratio > 0 && files.isNotEmpty()) crop(files[0], ratio)?.let { result.putExtra(FilePicker.CROP, it.absolutePath) }
        setResult(RESULT_OK, result)
        finish()
    }

    private fun copy(uri: Uri): File? = try {
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "file"
        val dir = File(cacheDir, "picker/${System.nanoTime()}").apply { mkdirs() }
        val file = File(dir, name.substringAfterLast('/'))
        contentResolver.openInputStream(uri)!!.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        file
    } catch (e: Exception) {
        null
    }

    private fun seconds(file: File): Long {
        if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())?.startsWith("video") != true) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0) / 1000
        } catch (e: Exception) {
            0
        } finally {
            retriever.release()
        }
    }

    /** The largest centred part of the picture with width / height = [ratio], saved as a JPEG. */
    private fun crop(file: File, ratio: Float): File? {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        var w = bitmap.width
        var h = (w / ratio).toInt()
        if (h > bitmap.height) { h = bitmap.height; w = (h * ratio).toInt() }
        val cut = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
        val out = File(file.parentFile, "crop_${file.nameWithoutExtension}.jpg")
        FileOutputStream(out).use { cut.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return out
    }
}
