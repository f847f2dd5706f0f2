/*
 * Retrofit converter factory that handles only String bodies. It reads a response as the whole
 * body text and sends a request string as a text/plain body. For any other type it returns null,
 * so Retrofit moves on to its next registered factory.
 */
package com.telvovan.lib.tracker.service

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class PlainTextConverterFactory : Converter.Factory() {

    private val mediaType: MediaType? = MediaType.parse("text/plain")

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>,
                                       retrofit: Retrofit)
            : Converter<ResponseBody, *>? {
        // Matches only the exact String class; any other type falls through.
        if (String::class.java == type) {
            return StringBodyConverter
        }
        return null
    }

    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?,
                                      methodAnnotations: Array<Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody>? {
        if (String::class.java == type) {
            return object : Converter<String, RequestBody> {
                override fun convert(value: String): RequestBody {
                    return RequestBody.create(mediaType, value)
                }
            }
        }
        return null
    }

    private object StringBodyConverter : Converter<ResponseBody, String> {

        override fun convert(value: ResponseBody): String? {
            // OkHttp's string() reads the entire body into memory and closes it.
            return value.string()
        }
    }
}
