package com.zennoren.apk.xcnet.http.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The interceptor every client of the app starts with. When the system property `cxc.host` is set
 * (e.g. http://127.0.0.1:8089), each request goes to that scheme, host and port, its path and query
 * kept; unset, requests go where they were addressed.
 */
class CxcInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = System.getProperty("cxc.host")?.let { HttpUrl.parse(it) } ?: return chain.proceed(request)
        val url = request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        @JvmField
        val DEFAULT = CxcInterceptor()
    }
}
