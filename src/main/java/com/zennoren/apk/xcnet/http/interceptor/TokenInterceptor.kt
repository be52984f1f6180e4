/*
 * Watches responses from a few endpoints and stores login state, shop identity and user details
 * from them in the default shared preferences. The request and the response pass through
 * unchanged. The request's path segments choose at most one branch, and each branch parses the
 * body with Gson. Apart from the home-page branch, a branch writes keys only when the call
 * succeeded. body() reads a copy of the buffered response so the caller still gets the full body.
 * map() parses the form-encoded request body for phone login. Some branches also log into IM or
 * set the push alias.
 */
package com.zennoren.apk.xcnet.http.interceptor

import android.content.Context
import android.preference.PreferenceManager
import cn.jmessage.support.google.gson.Gson
import cn.jmessage.support.google.gson.reflect.TypeToken
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.InitHomePage
import com.zennoren.apk.xcnet.bean.LoginWx
import com.zennoren.apk.xcnet.bean.Response
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.jpush.JpushConfig
import com.zennoren.apk.xcnet.util.LocalAccountUtil
import com.zendarel.kotlin.warp.commit
import java.lang.reflect.Type
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.LinkedHashMap
import okhttp3.Interceptor
import okhttp3.RequestBody

class TokenInterceptor(private val context: Context?) : Interceptor {
    private val mPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        // The response is fetched first so each branch can inspect its body. The same object is
        // returned at the end.
        val response = chain.proceed(request)
        val segments = request.url().encodedPathSegments()
        // Matching needs a whole path segment. The first branch that matches wins, so a path
        // holding both "getHomePageByWebId" and "phoneLogin" takes only this branch.
        if (segments.contains("getHomePageByWebId")) {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
            // Response<InitHomePage> and not a raw Response.
            val type = object : TypeToken<Response<InitHomePage>>() {

            }.type
            val res = body<Response<InitHomePage>>(response, type)
            // Shop keys are stored even when the call failed, and missing data becomes empty
            // strings.
            val shop_id = res.data?.shop_id ?: ""
            mPreferences.commit("shopId", shop_id)
            val user_id = res.data?.user_id ?: ""
            mPreferences.commit("shop_user_id", user_id)
            val shop_name = res.data?.shop_name ?: ""
            mPreferences.commit("shop_user_name", shop_name)
            // Credentials are cleared on failure or when tokenIsValid is explicitly false. A null
            // tokenIsValid does not clear them.
            if (!res.isSuccess || res.data?.tokenIsValid == false) {
                mPreferences.commit("token", "")
                mPreferences.commit("user_name", "")
                mPreferences.commit("user_pass_word", "")
                mPreferences.commit("im_pass_word", "")
            }
        } else if (segments.contains("wx_login_app") || segments.contains("registerWx")) {
            val type = object : TypeToken<Response<LoginWx>>() {

            }.type
            val res = body<Response<LoginWx>>(response, type)
            if (res.isSuccess) {
                val name = res.data?.userId ?: ""
                val pass = res.data?.userPwd ?: ""
                mPreferences.commit("user_name", name)
                mPreferences.commit("im_pass_word", pass)
                mPreferences.commit("center_type", "user")
                mPreferences.commit("token", res.token)
                IMHelper.login(name, pass)
            }
        } else if (segments.contains("phoneLogin")) {
            val res = body<BaseResponse>(response, BaseResponse::class.java)
            if (res.isSuccess) {
                // The user id and password come from the request's form fields, because this
                // response is parsed only as a BaseResponse.
                val hashMap = map(request.body())
                mPreferences.commit("center_type", "user")
                mPreferences.commit("token", res.token)
                mPreferences.commit("user_name", hashMap["userId"] ?: "")
                mPreferences.commit("user_pass_word", hashMap["userPwd"] ?: "")
            }
        } else if (segments.contains("im") && segments.contains("test")) {
            val type = object : TypeToken<Response<LoginWx>>() {

            }.type
            val res = body<Response<LoginWx>>(response, type)
            if (res.isSuccess) {
                // This branch reads the user_id and user_pwd fields of LoginWx, while the WeChat
                // branch reads userId and userPwd.
                val name = res.data?.user_id ?: ""
                val pass = res.data?.user_pwd ?: ""
                mPreferences.commit("user_name", name)
                mPreferences.commit("im_pass_word", pass)
                IMHelper.login(name, pass)
            }
        } else if (segments.contains("qryCustType")) {
            val type = object : TypeToken<Response<String>>() {

            }.type
            val res = body<Response<String>>(response, type)
            if (res.isSuccess) {
                mPreferences.commit("user_type", res.data ?: "")
            }
        } else if (segments.contains("userGetMyIndexInfo")) {
            val type = object : TypeToken<Response<UserIndexInfo>>() {

            }.type
            val res = body<Response<UserIndexInfo>>(response, type)
            if (res.isSuccess) {
                mPreferences.commit("jpush_alias", res.data?.shopId ?: "")
                // The alias is stored every time, but it is pushed to JpushConfig only when the
                // "message" preference is true.
                if (mPreferences.getBoolean("message", false)) {
                    JpushConfig.getInstance(context).setAlias(res.data?.shopId)
                }
                // The password passed here is the one stored by the phoneLogin branch, or empty if
                // none was stored.
                LocalAccountUtil.save(res.data, mPreferences.getString("user_pass_word", ""))
            }
        }
        return response

    }

    private fun <T> body(response: okhttp3.Response, clazz: Type): T {
        val body = response.body()
        val source = body?.source()
        // Requesting Long.MAX_VALUE bytes makes the source load the whole body into its buffer.
        source?.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
        val buffer = source?.buffer()
        var charset: Charset = UTF8
        val contentType = body?.contentType()
        contentType?.run {
            try {
                charset = contentType.charset(UTF8)!!
            } catch (e: Exception) {
                // If the charset lookup throws, "{}" is parsed instead, which gives an object with
                // default field values.
                return Gson().fromJson("{}", clazz)
            }
        }
        // Reading from a clone leaves the original buffer unread, so whatever consumes the
        // response downstream still sees the whole body. A missing body falls back to "{}".
        return Gson().fromJson(buffer?.clone()?.readString(charset) ?: "{}", clazz)
    }

    private fun map(requestBody: RequestBody?): Map<String, String> {
        val buffer = okio.Buffer()
        // Writes the request body into a local buffer so its fields can be read. A null body
        // leaves the buffer empty, and the result is an empty map.
        requestBody?.writeTo(buffer)
        var charset: Charset = UTF8
        val contentType = requestBody?.contentType()
        contentType?.run {
            charset = contentType.charset(UTF8)!!
        }
        val string = buffer.readString(charset)
        val hashMap = LinkedHashMap<String, String>()
        // For example, "userId=a%40b&userPwd=x" gives userId "a@b" and userPwd "x". Parts that do
        // not split into exactly two pieces, such as "flag" or "k=a=b", are dropped, and a
        // repeated key keeps its last value.
        string.split("&").forEach {
            val split = it.split("=")
            if (split.size == 2) {
                hashMap[split[0]] = URLDecoder.decode(split[1], charset.name())
            }
        }
        return hashMap
    }

    companion object {
        private val UTF8 = Charset.forName("UTF-8")
    }
}
