/*
 * Holds one call's method name, service class name and parameters, and after the call its response
 * and error, with typed readers over the response. Constructor arguments replace the defaults only
 * when they are non-empty or non-null. Each reader first checks whether the response is a
 * BaseResponse or a Response and returns null otherwise; isSuccess returns true instead. The
 * companion builds a multipart image upload item.
 */
package com.zennoren.apk.xcnet.http

import android.text.TextUtils

import com.zennoren.apk.xcnet.api.CxcService
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.Response

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HttpItem(method: String = "", parameters: Any? = null, serviceName: String = "") {

    var method: String = ""
    /**
     * Used when the constructor receives an empty serviceName.
     */
    var serviceName: String = CxcService::class.java.name
    var parameters: Any? = null
    var response: Any? = null
    var error: Throwable = Throwable("服务器开小差了~")
    val data: Any? @JvmName("data") get() = getData<Any>()
    val isSuccess: Boolean @JvmName("success") get() = isSuccess()
    val httpParameters: Any? @JvmName("httpParameters") get() = parameters

    @JvmName("response") fun getResponse() = response
    @JvmName("error") fun setError(e: Throwable) { error = e }

    init {
        if (!TextUtils.isEmpty(method)) {
            this.method = method
        }
        if (!TextUtils.isEmpty(serviceName)) {
            this.serviceName = serviceName
        }
        if (parameters != null) {
            this.parameters = parameters
        }
    }

    fun isSuccess(): Boolean {
        // Anything that is not a BaseResponse counts as success, including a call with no response
        // yet. Otherwise only status 1 counts as success.
        val response = response as? BaseResponse ?: return true
        return response.status == 1
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getData(): T? {
        val response = response as? Response<*> ?: return null
        response.data ?: return null
        // Unchecked cast: a wrong T is not caught here, only where the caller first uses the
        // value.
        return response.data as T
    }

    fun <T> getFirstData(): T? {
        val data = getData<List<T>>()
        // A null list and an empty list both give null. For example, [a, b] gives a.
        return if (data == null || data.isEmpty()) {
            null
        } else data[0]
    }

    fun <T> getValue(field: String): T? {
        val response = response as? BaseResponse ?: return null
        return response.getValue(field)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getHttpParameters(): T? {
        // T is erased, so as? does not really check the type, and a mismatch shows up at the
        // caller.
        return parameters as? T
    }

    companion object {

        fun createImageHttp(file: File?, token: String, ptcTag: String = "memberPhoto.mobile", partName: String = "uploadUserBgPic"): HttpItem {
            // With no file, the item carries only the method name and no body.
            file ?: return HttpItem("uploadimg")
            val httpItem = HttpItem("uploadimg")
            val fileRQ = RequestBody.create(MediaType.parse("image/jpeg"), file);
            val mediaType = MediaType.parse("multipart/form-data");
            // The parts are token, then ptcTag, then the file under partName with its own file
            // name, sent as image/jpeg.
            httpItem.parameters = MultipartBody.Builder().setType(mediaType!!)
                .addFormDataPart("token", token)
                .addFormDataPart("ptcTag", ptcTag)
                .addFormDataPart(partName, file.name, fileRQ)
                .build();
            return httpItem
        }
    }
}
