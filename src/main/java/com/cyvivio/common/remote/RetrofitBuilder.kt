/*
 * Builds Retrofit instances backed by an OkHttp client with 15-second connect, read and write
 * timeouts and a logging interceptor. It also exposes one InfoApi created from them. Unlike
 * InfoApi.create, this client adds no session, channel, version or org headers. Its
 * LoggingInterceptor matches the one nested in InfoApi, except that exceptions from proceed
 * propagate without being printed.
 */
package com.cyvivio.common.remote

import android.util.Log
import com.cyvivio.util.ServerManager
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {

    /**
     * Created once, when RetrofitBuilder is first accessed, using the info service URL as it
     * stands at that moment.
     */
    val infoService = getRetrofit(ServerManager.getInfoServiceUrl())
        .create(InfoApi::class.java)

    /**
     * Each call builds a new Retrofit and OkHttpClient. baseUrl(String) throws
     * IllegalArgumentException for a URL that does not parse or does not end in a slash.
     */
    fun getRetrofit(url: String): Retrofit {
        return Retrofit.Builder().baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .client(getOkHttpClient()).build()
    }

    private fun getOkHttpClient(): OkHttpClient {
        // The 15-second limits apply separately to connecting, to each read and to each write.
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(LoggingInterceptor())
            .build()
    }

    class LoggingInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            var request: Request = chain.request()
            val headerBuilder: Headers.Builder = Headers.Builder()
            if (ServerManager.isPrintLog()) {
                Log.i("retrofit", "请求地址:" + request.url)
            }
            val headers = headerBuilder.build()
            if (headers.size > 0) {
                request = request.newBuilder().headers(headers)
                    .method(request.method, request.body)
                    .build()
            }
            // Exceptions thrown by proceed reach the caller unchanged.
            val response = chain.proceed(request)
            val body = response.body
            var responseBody = ""
            var contentType: MediaType? = null

            if (body != null) {
                contentType = body.contentType()
                // string() consumes the body, so the response is rebuilt below with a new body
                // that holds the same text and content type.
                responseBody = body.string()
            }

            if (ServerManager.isPrintLog()) {
                Log.e("retrofit", "请求地址:" + request.url)
                Log.e("retrofit", "请求头部:")
                request.headers.toList().forEach {
                    Log.e("retrofit", it.toString())
                }
                var postData = ""
                val requestBody = request.body
                if (null != requestBody) {
                    val buffer = Buffer()
                    // The request body is copied into a throwaway Buffer so it can be decoded as
                    // UTF-8 text for the log.
                    requestBody.writeTo(buffer)
                    val charset = Charset.forName("UTF-8")
                    postData = buffer.readString(charset)
                }
                Log.e("retrofit", "请求内容:" + postData)
                Log.e("retrofit", "响应代码:" + response.code)
                Log.e("retrofit", "响应内容:" + responseBody)
            }

            return response.newBuilder()
                .body(responseBody.toResponseBody(contentType)).build()
        }
    }

}
