/*
 * Builds a lazily created, process-wide Retrofit client for quote factor endpoints, whose base URL
 * comes from ServerManager.getPySortServer(). Each endpoint takes a ready-made RequestBody and
 * returns the Gson-decoded response as Any?. getInstance() creates the client once under a lock
 * and returns null while the configured prefix does not begin with "http", so callers must handle
 * a missing client.
 */
package com.cyvivio.common.remote.quote

import com.cyvivio.util.ServerManager

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface QuoteFactorApi {

    /**
     * 北向-个股持股数据
     */
    @POST("quote/facade/north_fund/hold_stock")
    suspend fun requestNorthFundHoldStock(@Body request: RequestBody) : Any?

    /**
     * 北向-个股的北向选股模型
     */
    @POST("quote/facade/north_fund/model_kdata")
    suspend fun requestNorthFundModelKData(@Body request: RequestBody) : Any?

    /**
     * 因子库-连板高度
     */
    @POST("dfc/market/his")
    suspend fun requestLimitRiseCount(@Body request: RequestBody): Any?

    /**
     * 通过指定商品列表请求行情数据，可带排序
     */
    @POST("dfc/stock/rt")
    suspend fun requestStockRealTime(@Body request: RequestBody): Any?

    companion object {
        // Volatile so a thread that skips the lock still sees a fully published instance written
        // by another thread.
        @Volatile
        private var instance: QuoteFactorApi? = null

        // These path constants are not bound to any method in this interface.
        const val PATH_FACADE_NORTH_FUND_MODEL_LIST = "quote/facade/north_fund/model_list"    //  个股的北向选股模型 - 模型数据列表
        const val PATH_FACADE_NORTH_FUND_STOCK_LIST = "quote/facade/north_fund/stock_list"     //  个股的北向选股模型 - 股票代码列表

        // Double-checked locking: the first null check avoids the lock on the fast path, and the
        // second one inside the lock stops two racing threads from both building a client.
        fun getInstance(): QuoteFactorApi? {
            if (instance == null) {
                synchronized(QuoteFactorApi::class.java) {
                    var prefix = ServerManager.getPySortServer()
                    if (!prefix.endsWith("/")) {
                        prefix = prefix + "/"
                    }

                    if (instance == null) {
                        // When this fails, instance stays null and the next call reads the server
                        // address and tries again.
                        instance = if (prefix.startsWith("http") || prefix.startsWith("https")) {
                            // BODY level logs the full request and response bodies of every call.
                            val httpLoggingInterceptor = HttpLoggingInterceptor()
                            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                            val client = OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build()

                            Retrofit.Builder()
                                    .baseUrl(prefix.toHttpUrlOrNull() ?: HttpUrl.Builder().build())
                                    .client(client)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build().create(QuoteFactorApi::class.java)
                        }else {
                            null
                        }
                    }
                }
            }
            return instance
        }
    }
}
