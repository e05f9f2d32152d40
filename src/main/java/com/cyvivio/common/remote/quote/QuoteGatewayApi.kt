/*
 * Declares the Retrofit calls to a single quote gateway, plus a lazily built shared client. Every
 * call posts its body to the gateway root, so the request body tells the gateway which operation
 * is wanted. The caller must build that body, and the declared result type decides how Gson reads
 * the reply. getInstance builds the service once under a lock. It returns null when the configured
 * server address does not start with "http".
 */
package com.cyvivio.common.remote.quote

import com.cyvivio.app.main.api.entity.ListDateBean
import com.cyvivio.app.entity.HotStock
import com.cyvivio.app.main.api.entity.RelatedBlock
import com.cyvivio.app.main.api.entity.ShortLineSpirit
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.LhbDepartment
import com.cyvivio.app.main.market.entity.MerchAuctionData
import com.cyvivio.app.main.market.entity.UpEvenDownData
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow
import com.cyvivio.common.database.entity.CapitalTrendCacheBean
import com.cyvivio.common.remote.entity.QuotePluginResult
import com.cyvivio.util.ServerManager
import net.valvarex.quote.chart.entity.IndexParamsCacheData
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 统一行情网关,只有一个网关地址
 */
interface QuoteGatewayApi {

    /**
     * Like every method here, this posts to "/". Only the RequestBody separates it from the other
     * calls.
     */
    @POST("/")
    suspend fun requestLHBInfo(@Body request: RequestBody): QuotePluginResult<List<LhbDepartment>>

    @POST("/")
    suspend fun requestDPIndexInfo(@Body request: RequestBody): QuotePluginResult<BigStrategyBean>

    @POST("/")
    suspend fun requestBlockData(@Body request: RequestBody): QuotePluginResult<List<HotStock>>

    @POST("/")
    suspend fun requestMerchAuction(@Body request: RequestBody): QuotePluginResult<MerchAuctionData>

    @POST("/")
    suspend fun requestRiseFallInf(@Body request: RequestBody): QuotePluginResult<UpEvenDownData>

    @POST("/")
    suspend fun requestCapitalTrend(@Body request: RequestBody): QuotePluginResult<List<CapitalTrendCacheBean>>

    /**
     * Only this call declares a nullable result, so callers must handle a null reply as well as
     * the result's own fields.
     */
    @POST("/")
    suspend fun requestIndexParams(@Body request: RequestBody): QuotePluginResult<List<IndexParamsCacheData>>?

    @POST("/")
    suspend fun requestShortLine(@Body request: RequestBody): QuotePluginResult<List<ShortLineSpirit>>

    @POST("/")
    suspend fun requestRelatedBlock(@Body request: RequestBody): QuotePluginResult<List<RelatedBlock>>

    @POST("/")
    suspend fun requestFundFlow(@Body request: RequestBody): QuotePluginResult<List<CommodityMoneyFlow>>

    companion object {

        // @Volatile makes a write done inside the lock visible to the unlocked first read in
        // getInstance.
        @Volatile
        private var instance: QuoteGatewayApi? = null

        fun getInstance(): QuoteGatewayApi? {
            // Double-checked locking: the fast path reads instance without a lock, and the second
            // read inside synchronized stops two threads from both building a client.
            return instance ?: synchronized(QuoteGatewayApi::class.java) {
                return instance ?: run {
                    var api: QuoteGatewayApi? = null
                    val server = ServerManager.getUniformQuotationGatewayHttpServer()
                    // Only an address starting with "http" builds a client; any other value leaves
                    // api null.
                    if (server.startsWith("http") || server.startsWith("https")) {
                        val interceptor = HttpLoggingInterceptor()
                        // BODY level logs full request and response bodies for every call through
                        // this client.
                        interceptor.level = HttpLoggingInterceptor.Level.BODY
                        val okHttpClient = OkHttpClient.Builder()
                            .addInterceptor(interceptor)
                            .build()
                        api = Retrofit.Builder()
                            .baseUrl(server.toHttpUrlOrNull() ?: HttpUrl.Builder().build())
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(QuoteGatewayApi::class.java)
                    }
                    // When api is null, instance stays null, so the next getInstance call checks
                    // the server address again rather than caching the failure.
                    return api.apply { instance = this }
                }
            }
        }
    }

    /**
     * Same pattern as the calls above, though it is declared after the companion object.
     */
    @POST("/")
    suspend fun requestListDate(@Body request: RequestBody): QuotePluginResult<List<ListDateBean>>
}
