/*
 * Plugs Gson into Retrofit so that request and response bodies are turned into JSON and back. For
 * each declared type, the factory looks up a Gson TypeAdapter and passes it to one of two
 * converters. The response converter reads the body's character stream leniently and then closes
 * the body. The request converter writes the value into an in-memory buffer as UTF-8 JSON.
 * Instances come only from create, which takes a Gson or builds a default one.
 */
package com.zennoren.apk.xcnet.http.converter

import cn.jmessage.support.google.gson.Gson
import cn.jmessage.support.google.gson.TypeAdapter
import cn.jmessage.support.google.gson.reflect.TypeToken
import cn.jmessage.support.google.gson.stream.JsonReader
import java.io.IOException
import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import retrofit2.Converter
import retrofit2.Retrofit

class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {


    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *> {
        // The adapter is looked up once, when Retrofit builds the converter for a method, not on
        // every call.
        val adapter: TypeAdapter<*> = gson.getAdapter(TypeToken.get(type))

        return GsonResponseBodyConverter(adapter)
    }

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<Annotation>?,
        methodAnnotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody> {

        val adapter: TypeAdapter<*> = gson.getAdapter(TypeToken.get(type))

        return GsonRequestBodyConverter(gson, adapter)
    }

    private class GsonResponseBodyConverter<T>(private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
        override fun convert(value: ResponseBody): T? {
            try {
                val jsonReader = JsonReader(value.charStream())
                // Lenient mode lets the reader accept JSON that is not strictly well-formed, such
                // as unquoted names or single-quoted strings.
                jsonReader.isLenient = true
                return adapter.read(jsonReader)
            } catch (e: Exception) {
                // Any parse or runtime failure is wrapped, so callers only have to handle
                // IOException.
                throw IOException(e)
            } finally {
                // The body is closed whether reading succeeded or threw.
                value.close()
            }

        }
    }

    private class GsonRequestBodyConverter<T> constructor(private val gson: Gson, private val adapter: TypeAdapter<T>) :
        Converter<T, RequestBody> {

        override fun convert(value: T): RequestBody {
            val buffer = Buffer()
            val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
            val jsonWriter = gson.newJsonWriter(writer)
            jsonWriter.isLenient = true
            adapter.write(jsonWriter, value)
            jsonWriter.close()
            // readByteString drains the buffer into an immutable byte string, which is sent with
            // the JSON content type.
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
        }

        companion object {
            private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
            private val UTF_8 = Charset.forName("UTF-8")
        }
    }

    companion object {

        /**
         * The constructor is private, so this is the only way to get a factory.
         */
        fun create(gson: Gson = Gson()): GsonConverterFactory {

            return GsonConverterFactory(gson)
        }
    }
}
