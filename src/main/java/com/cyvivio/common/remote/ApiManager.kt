/*
 * Creates a Retrofit implementation of any interface T for a given base URL, with OkHttp logging
 * every request and response body. Each call builds its own client.
 */
package com.cyvivio.common.remote

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiManager {
    inline fun <reified T> create(baseUrl: String): T? {
        //必须以http或者https开头
        if (!baseUrl.startsWith("http") && !baseUrl.startsWith("https")) {
            // A URL without an http prefix yields null instead of an exception, so callers receive
            // a nullable service.
            return null
        }
        //打印所有请求数据的拦截器
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()
        val retrofit = Retrofit.Builder().baseUrl(
            baseUrl.toHttpUrlOrNull()
                ?: HttpUrl.Builder().build()
        )
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Because the function is inline with a reified T, T::class.java resolves at the call
        // site.
        return retrofit.create(T::class.java)
    }
}
