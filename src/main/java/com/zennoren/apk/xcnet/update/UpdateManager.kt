/*
 * Gives the update library an OkHttp-based HTTP layer and starts an update check. builder sets up
 * an UpdateAppManager with this manager and a versioned check URL, and UpdateCallbackImpl parses
 * the replies. Check requests use asyncGet or asyncPost on a shared client. Each file download
 * runs on its own DownloadThread with a separate client, and its callbacks are posted to the main
 * looper through one Handler.
 */
package com.zennoren.apk.xcnet.update

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennoren.apk.xcnet.http.interceptor.CxcInterceptor
import com.zendarel.kotlin.util.AppUtil
import com.zendarel.kotlin.util.StreamUtil
import com.vector.update_app.HttpManager
import com.vector.update_app.UpdateAppManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source
import java.io.IOException

class UpdateManager : HttpManager {
    /**
     * Transient, so serializing the manager leaves out the handler and the client.
     */
    @Transient
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Used only for check requests; downloads build their own client without CxcInterceptor.
     */
    @Transient
    private val httpClient: OkHttpClient = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(CxcInterceptor.DEFAULT).build()

    /**
     * Returns at once, because each call starts a new download thread.
     */
    override fun download(url: String, path: String, fileName: String, callback: HttpManager.FileCallback) {
        DownloadThread(url, path, fileName, callback).start()
    }

    override fun asyncGet(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
        val build = Request.Builder().url(url).get().build()
        httpClient.newCall(build).enqueue(UpdateHttpCallback(callBack))
    }

    override fun asyncPost(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
        val builder = FormBody.Builder()
        params.forEach { builder.add(it.key, it.value) }
        val build = Request.Builder().url(url).post(builder.build()).build()
        httpClient.newCall(build).enqueue(UpdateHttpCallback(callBack))
    }

    /**
     * Passes OkHttp results to the library callback without switching threads, so both methods run
     * on OkHttp's dispatcher thread.
     */
    class UpdateHttpCallback(private val callback: HttpManager.Callback) : Callback {
        override fun onFailure(call: Call?, e: IOException?) {
            callback.onError(e.toString())
        }

        override fun onResponse(call: Call?, response: Response?) {
            // A missing response or body becomes an empty string, and the body text is passed on
            // whatever the HTTP status.
            val string = response?.body()?.string() ?: ""
            callback.onResponse(string)
        }

    }

    inner class DownloadThread(
            private val url: String,
            private val path: String,
            private val fileName: String,
            val callback: HttpManager.FileCallback
    ) : Thread() {

        override fun run() {
            mHandler.post { callback.onBefore() }

            var body: ResponseBody? = null
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                var total = 0f
                val bytes = ByteArray(20 * 1024)
                body = execute(url, callback)
                val file = getFile(path, fileName)
                val stream = body?.byteStream()
                // Without a body nothing is written, and no result or error is posted after
                // onBefore.
                if (body == null || stream == null) {
                    return
                }
                inputStream = stream
                outputStream = FileOutputStream(file)
                val contentLength = body.contentLength()
                while (true) {
                    val len = inputStream!!.read(bytes)
                    if (len == -1) break
                    outputStream.write(bytes, 0, len)
                    total += len.toFloat()
                    // Progress is a fraction of contentLength: after two full 20480-byte reads of
                    // a 100000-byte body it is 40960 / 100000 = 0.4096.
                    mHandler.post { callback.onProgress(total / contentLength, contentLength) }
                }
                mHandler.post { callback.onResponse(file) }
            } catch (e: Exception) {
                // Network, file and stream failures all end here and reach the callback on the
                // main thread as the exception's text.
                mHandler.post { callback.onError(e.toString()) }
            } finally {
                // Runs on success, on failure and on the early return, releasing the streams and
                // the HTTP connection.
                StreamUtil.close(inputStream, outputStream)
                body?.close()
            }
        }

        @Throws(IOException::class)
        private fun execute(url: String, callback: HttpManager.FileCallback): ResponseBody? {
            val build = Request.Builder().url(url).get().build()
            // Builds a fresh client for each download; its network interceptor replaces each
            // response body with a ProgressResponseBody before the body is returned.
            val okHttpClient = OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor { chain ->
                        val response = chain.proceed(chain.request())
                        response.newBuilder().body(ProgressResponseBody(response.body(), callback)).build()
                    }.build()
            val response = okHttpClient.newCall(build).execute()
            return response.body()
        }

        @Throws(IOException::class)
        private fun getFile(path: String, fileName: String): File {
            // Creates any missing directories and an empty target file, so FileOutputStream opens
            // an existing path and truncates any earlier content.
            val dir = File(path)
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, fileName)
            if (!file.exists()) file.createNewFile()
            return file
        }

    }

    /**
     * Takes its type and length from the wrapped body, while its source counts the bytes read; a
     * null wrapped body reports a length of 0.
     */
    inner class ProgressResponseBody(private val responseBody: ResponseBody?, private val callback: HttpManager.FileCallback?) : ResponseBody() {
        private var bufferedSource: BufferedSource? = null

        override fun contentType(): MediaType? {
            return responseBody?.contentType()
        }

        override fun contentLength(): Long {
            return responseBody?.contentLength() ?: 0
        }

        override fun source(): BufferedSource {
            // The buffered source is created once and cached, so every read of this body shares
            // one buffer and one byte count.
            return this.bufferedSource
                    ?: Okio.buffer(source(responseBody?.source())).apply { this@ProgressResponseBody.bufferedSource = this }
        }

        // Wraps the source and counts the bytes read through it.
        private fun source(source: Source?): Source {
            return object : ForwardingSource(source!!) {
                var total: Long = 0

                @Throws(IOException::class)
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    total += if (bytesRead != -1L) bytesRead else 0
                    return bytesRead
                }
            }
        }

    }

    companion object {

        /**
         * Builds the check URL as a query that carries web_id and the app's current version code
         * and name, with shop_id sent empty.
         */
        private fun getUpdateUrl(context: Context, web_id: String): String {
            val versionName = AppUtil.getVersionName(context)
            val versionCode = AppUtil.getVersionCode(context)
            return String.format("%s?web_id=%s&version_code=%s&shop_id=&actor=2&version=%s",
                    "https://updates.example/web/apppackage/updateApkPath",
                    web_id,
                    versionCode,
                    versionName
            )
        }

        fun builder(context: Activity, web_id: String, pic: Int = 0) {
            val builder = UpdateAppManager.Builder()
            builder.setActivity(context)
            if (pic != 0) {
                builder.setTopPic(pic)
            }
            builder.setHttpManager(UpdateManager())
            builder.setUpdateUrl(getUpdateUrl(context, web_id))
            // Starts the check: the reply is fetched through a new UpdateManager and parsed by
            // UpdateCallbackImpl.
            builder.build().checkNewApp(UpdateCallbackImpl())
        }
    }
}
