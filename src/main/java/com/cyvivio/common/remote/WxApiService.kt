/*
 * Declares one Retrofit GET call that takes a complete address from the caller and returns the
 * raw, unconverted response. It also keeps a single lazily built service instance with 15-second
 * connect and read timeouts.
 */
package com.cyvivio.common.remote

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * 微信开放平台接口（换取 access_token、拉取用户信息），调用方给出完整地址。
 */
interface WxApiService {

    @GET
    suspend fun queryWx(@Url url: String): Response<ResponseBody>

    companion object {
        private const val BASE_URL = "https://api.weixin.qq.com/"

        val instance: WxApiService by lazy {
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .build()
                .create(WxApiService::class.java)
        }
    }
}
