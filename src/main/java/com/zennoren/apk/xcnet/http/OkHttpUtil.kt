package com.zennoren.apk.xcnet.http

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.http.call.Callback
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SignCallback
import com.zennoren.apk.xcnet.http.call.UploadImageCallback
import com.zennoren.apk.xcnet.http.converter.GsonConverterFactory
import com.zennoren.apk.xcnet.http.interceptor.CxcInterceptor
import com.zennoren.apk.xcnet.http.interceptor.TokenInterceptor
import com.zendarel.kotlin.cons.URLConstant
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs HttpItems against the service interface each one names: the method of the item's name is
 * called with the item's parameters, and the parsed body is kept on the item. A list runs in order
 * as one HttpQueue; between two steps a QueueCallback decides whether the next one runs. The
 * callback hears start, success, error and finish on the main thread, and only while it is active.
 * A response whose status is not success ends the queue as an error with the server's message.
 */
class OkHttpUtil private constructor(private val context: Context) {
    private val mRetrofit: Retrofit = Retrofit.Builder()
            .baseUrl(URLConstant.WEB_URL)
            .client(OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(CxcInterceptor.DEFAULT)
                    .addInterceptor(TokenInterceptor(context.applicationContext))
                    .build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    private val mServices = HashMap<String, Any>()

    fun execute(item: HttpItem, callback: Callback?): HttpQueue = execute(arrayListOf(item), callback)

    fun execute(items: List<HttpItem>, callback: Callback?): HttpQueue {
        val queue = HttpQueue(ArrayList(items))
        (callback as? SignCallback)?.let { post { it.onHttpStart(queue) } }
        EXECUTOR.execute { run(queue, callback) }
        return queue
    }

    /** Uploads the image, then calls `method` with the uploaded picture's id, and shows it in the view once done. */
    fun uploadImage(activity: Activity?, file: File, method: String, token: String, imageView: ImageView?) {
        execute(arrayListOf(HttpItem.createImageHttp(file, token), HttpItem(method)), UploadImageCallback(activity, imageView))
    }

    private fun run(queue: HttpQueue, callback: Callback?) {
        try {
            for ((index, item) in queue.queue.withIndex()) {
                item.response = call(item)
                if (!item.isSuccess()) throw Throwable((item.response as BaseResponse).error).also { item.error = it }
                val next = queue.queue.getOrNull(index + 1) ?: break
                if (callback is QueueCallback && !callback.onNextRequest(queue, item, next)) break
            }
            report(queue, callback) { it.onHttpSuccess(queue, queue.queue) }
        } catch (e: Throwable) {
            report(queue, callback) { it.onHttpError(queue, e) }
        }
    }

    private fun report(queue: HttpQueue, callback: Callback?, block: (Callback) -> Unit) {
        callback ?: return
        post {
            if (callback.isActive(queue)) block(callback)
            (callback as? SignCallback)?.onHttpFinish(queue)
        }
    }

    private fun call(item: HttpItem): Any? {
        val service = synchronized(mServices) { mServices.getOrPut(item.serviceName) { mRetrofit.create(Class.forName(item.serviceName)) } }
        val method = service.javaClass.interfaces[0].methods.firstOrNull { it.name == item.method }
                ?: throw Throwable("未知请求: ${item.method}")
        val parameters = item.parameters
        val args: Array<Any?> = when {
            method.parameterTypes.isEmpty() -> arrayOf()
            parameters is Array<*> -> arrayOf(*parameters)
            parameters is Map<*, *> -> arrayOf(parameters.filterValues { it != null }.map { it.key.toString() to it.value.toString() }.toMap())
            parameters == null && Map::class.java.isAssignableFrom(method.parameterTypes[0]) -> arrayOf(emptyMap<String, String>())
            else -> arrayOf(parameters)
        }
        val call = try {
            method.invoke(service, *args) as Call<*>
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        val response = call.execute()
        if (!response.isSuccessful) throw Throwable("服务器开小差了~ (${response.code()})")
        return response.body()
    }

    companion object {
        private val EXECUTOR = Executors.newCachedThreadPool()
        private val HANDLER = Handler(Looper.getMainLooper())
        private var INSTANCE: OkHttpUtil? = null

        private fun post(block: () -> Unit) {
            HANDLER.post(block)
        }

        @JvmStatic
        @Synchronized
        /** One util per application; a null context takes the current one. */
        fun with(context: Context?): OkHttpUtil {
            val app = context?.applicationContext ?: return INSTANCE!!
            return INSTANCE?.takeIf { it.context === app } ?: OkHttpUtil(app).also { INSTANCE = it }
        }
    }
}
