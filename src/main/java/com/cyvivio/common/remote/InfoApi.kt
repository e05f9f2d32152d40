/*
 * Declares the suspend Retrofit endpoints of the info service and a factory that wires them to an
 * OkHttp client. create() builds a client with two interceptors. The first logs full bodies. The
 * second stamps each request with session, channel, system, version and org headers before
 * proceeding. Retrofit then resolves endpoint paths against the info service URL and parses
 * replies into Result wrappers with Gson. A nested LoggingInterceptor can also print the request
 * and a fully buffered response when ServerManager allows it.
 */
package com.cyvivio.common.remote

import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.info.bean.DailyPicks
import com.cyvivio.app.main.info.bean.DailyReport
import com.cyvivio.app.main.info.bean.FinancialWisdomInvestment
import com.cyvivio.app.main.info.bean.RecordReview
import com.cyvivio.app.main.info.bean.SelectionBean
import com.cyvivio.app.main.info.bean.VideoMedia
import com.cyvivio.app.main.user.bean.H5AddressBean
import com.cyvivio.app.main.user.model.Result
import com.cyvivio.common.AccountUtil
import com.cyvivio.util.ServerManager
import net.valvarex.toolkit.log.LogUtils
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeoutException
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The POST methods all target the same intercept path, so only the RequestBody the caller builds
 * sets one apart from another. Each GET method has its own fixed sub-path and takes no arguments.
 */
interface InfoApi {

    /**
     * 交易信息
     */
    @POST("intercept")
    suspend fun getTradingPicks(@Body request: RequestBody): Result<List<SelectionBean>>

    /**
     * 每日精选
     */
    @POST("intercept")
    suspend fun getDailyPicks(@Body request: RequestBody): Result<List<DailyPicks>>

    /**
     *  早知道
     */
    @POST("intercept")
    suspend fun getEarlyPicks(@Body request: RequestBody): Result<List<SelectionBean>>

    /**
     *  日报
     */
    @GET("intercept/daily-reports")
    suspend fun getDailyReports(): Result<List<DailyReport>>

    /**
     * 大师研报
     */
    @POST("intercept")
    suspend fun getMasterResearches(@Body request: RequestBody): Result<List<DailyPicks>>

    /**
     * 大师策略
     */
    @POST("intercept")
    suspend fun getMasterStrategies(@Body request: RequestBody): Result<List<DailyPicks>>

    /**
     * 高价值产品
     */
    @GET("intercept/high-value-pools")
    suspend fun getHighValuePools(): Result<List<SelectionBean>>

    /**
     * 龙虎榜汇总
     */
    @GET("intercept/longhuban-pools")
    suspend fun getDragonTigerPools(): Result<List<SelectionBean>>

    /**
     * 行情预测 - 话题视频接口
     */
    @GET("intercept/market-tendencies")
    suspend fun getMarketTendencies(): Result<List<VideoMedia>>

    /**
     * 金矿直播 - 话题视频接口
     */
    @GET("intercept/gold-miners")
    suspend fun getGoldMiners(): Result<List<VideoMedia>>

    /**
     * 行研复盘
     */
    @POST("intercept")
    suspend fun getRecordReviews(@Body request: RequestBody): Result<List<RecordReview>>

    /**
     *
     * 金融智慧投资
     */
   @POST("intercept")
   suspend fun getFinancialWisdomInvestmentsPickDate(@Body request: RequestBody):
           Result<List<FinancialWisdomInvestment>>

    /**
     * 获取h5跳转地址
     */
    @GET("intercept/constants/staticAddress")
    suspend fun getH5Address(): Result<H5AddressBean>

    /**
     * BASE_URL is read from ServerManager once, when the companion is first initialized, so later
     * changes to the server setting do not reach clients created afterwards.
     */
    companion object {

        /**
         * 信息平台地址
         */
        private val BASE_URL = ServerManager.getInfoServiceUrl()

        // Builds a fresh OkHttpClient and Retrofit instance on every call, so repeated calls
        // produce separate clients that share no connection pool.
        fun create(): InfoApi {
            //打印所有请求数据的拦截器
            val logging = HttpLoggingInterceptor()
            // BODY level logs the headers and full bodies of both requests and responses.
            logging.level = HttpLoggingInterceptor.Level.BODY
            val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(object : Interceptor {
                    // Interceptors run in the order they are added, so this one runs inside the
                    // logging interceptor above. The request that gets logged is therefore the one
                    // before these headers are attached.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Starting from the original request keeps its URL, method and body
                        // unchanged. addHeader appends, so a header that is already present would
                        // be sent twice.
                        val builder = chain.request().newBuilder()
                        //会话码
                        AccountUtil.getSessionCode().let {
                            // Logs only whether the session code is empty, never its value.
                            LogUtils.DEBUG.e("createRetrofit", "sessionCode isEmpty=" + TextUtils.isEmpty(it))
                            // Without a session code, the header is omitted entirely rather than
                            // sent blank.
                            if (!TextUtils.isEmpty(it)) {
                                builder.addHeader("sessionCode", it)
                            }
                        }
                        //渠道类型
                        builder.addHeader("channelType", "android")
                        //系统类型
                        builder.addHeader(
                            "systemType",
                            Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                        )

                        //版本号
                        val version = APIConfig.getVersion()
                        builder.addHeader("versionNumber", version)

                        // orgCode is read from ServerManager on every request, so a change there
                        // applies to later calls without rebuilding the client.
                        builder.addHeader("orgCode", ServerManager.getOrgCode())
                        // proceed passes the rebuilt request down the chain and returns its
                        // response unchanged.
                        return chain.proceed(builder.build())
                    }
                })
                .build()
            // The !! throws NullPointerException when the info service URL cannot be parsed, so a
            // bad URL fails here at creation time rather than on the first request.
            return Retrofit.Builder()
                .baseUrl(BASE_URL.toHttpUrlOrNull()!!)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(InfoApi::class.java)
        }

    }


    /**
     * Logs the request URL, headers, body and the response when ServerManager allows printing. It
     * returns a response whose body has been read fully into memory and rewrapped.
     */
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
            var response: Response? = null

            // Exceptions from proceed are printed and then rethrown to the caller.
            try {
                response = chain.proceed(request)
            } catch (ex: TimeoutException) {
                ex.printStackTrace()
                throw ex
            } catch (ex: IOException) {
                ex.printStackTrace()
                throw ex
            } catch (ex: Exception) {
                ex.printStackTrace()
                throw ex
            }
            val body: ResponseBody? = response?.body
            var responseBody = ""
            var contentType: MediaType? = null

            if (body != null) {
                contentType = body.contentType()
                // string() consumes and closes the original body, which is why a new body is built
                // from this text before returning.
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
                    // writeTo copies the request body into a separate Buffer so it can be decoded
                    // as UTF-8 text for the log.
                    requestBody.writeTo(buffer)
                    val charset = Charset.forName("UTF-8")
                    postData = buffer.readString(charset)
                }
                Log.e("retrofit", "请求内容:" + postData)
                Log.e("retrofit", "响应代码:" + response?.code)
                Log.e("retrofit", "响应内容:" + responseBody)
            }

            // The new body keeps the original content type, so downstream converters parse the
            // same text as before. A null contentType leaves the new body without one.
            return response!!.newBuilder()
                .body(responseBody.toResponseBody(contentType)).build()
        }
    }

}
