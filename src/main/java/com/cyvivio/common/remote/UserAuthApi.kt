/*
 * Retrofit description of the account server: form posts and GETs that each decode into a Result
 * through Gson. The companion builds clients on a base URL, and the shared instance is created
 * lazily on APIConfig.getServerPath(). Every request passes through HeaderInterceptor, which reads
 * the session code that UserAuthService stores after login, so requests sent after
 * updateSessionCode carry the new code without a new client. A few config calls also take the
 * session code as a query parameter.
 */
package com.cyvivio.common.remote

import android.os.Build
import android.text.TextUtils
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.info.bean.DailyPicks
import com.cyvivio.app.main.info.bean.NewsBean
import com.cyvivio.app.main.user.bean.BannerInfo
import com.cyvivio.app.main.user.bean.CheckVersionBean
import com.cyvivio.app.main.user.bean.H5AddressBean
import com.cyvivio.app.main.user.bean.LeCoinBean
import com.cyvivio.app.main.user.bean.LoginRes
import com.cyvivio.app.main.user.bean.SubscribeConfigBean
import com.cyvivio.app.main.user.bean.UrlConfigBean
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.app.main.user.bean.WxUserInfoBean
import com.cyvivio.app.main.user.model.Result
import com.cyvivio.app.main.userset.bean.VersionBean
import com.cyvivio.common.remote.entity.LiveBean
import com.cyvivio.common.remote.entity.LiveTeacher
import com.cyvivio.common.remote.entity.PageData
import com.cyvivio.common.remote.entity.UnreadNum
import com.cyvivio.common.remote.entity.WxAccessToken
import com.cyvivio.util.ServerManager
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 统一认证服务（账号、登录、配置、用户信息）接口。请求为表单提交，
 * 响应统一为 {code, msg, data}；登录后的会话码放在请求头 sessionCode 中。
 */
interface UserAuthApi {

    // ---------------------------------------------------------------- 验证码、注册、密码

    @FormUrlEncoded
    @POST("auth/sms/send")
    suspend fun sendSmsCode(@Field("mobile") mobile: String, @Field("type") type: Int): Result<Any?>

    @FormUrlEncoded
    @POST("auth/sms/check")
    suspend fun checkVerificationCode(
        @Field("mobile") mobile: String,
        @Field("inviteCode") inviteCode: String,
        @Field("verifyCode") verifyCode: String,
    ): Result<Any?>

    /**
     * The sixteen form fields are posted under these exact names; the nullable ones arrive as ""
     * from UserAuthService.
     */
    @FormUrlEncoded
    @POST("auth/register/mobile")
    suspend fun mobileRegister(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("verifyCode") verifyCode: String,
        @Field("uuid") uuid: String?,
        @Field("openId") openId: String?,
        @Field("picUrl") picUrl: String?,
        @Field("nickName") nickName: String?,
        @Field("platform") platform: String?,
        @Field("inviteCode") inviteCode: String?,
        @Field("region") region: String?,
        @Field("androidVersion") androidVersion: String?,
        @Field("imei") imei: String?,
        @Field("model") model: String?,
        @Field("crowId") crowId: String?,
        @Field("channel") channel: String?,
        @Field("eid") eid: String?,
    ): Result<Any?>

    /**
     * Unlike mobileRegister, a successful reply carries LoginRes data.
     */
    @FormUrlEncoded
    @POST("auth/register")
    suspend fun register(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("inviteCode") inviteCode: String,
        @Field("captcha") captcha: String,
        @Field("uuid") uuid: String?,
    ): Result<LoginRes>

    @FormUrlEncoded
    @POST("auth/pwd/reset")
    suspend fun changePwdByVerifyCode(
        @Field("mobile") mobile: String,
        @Field("newPwd") newPwd: String,
        @Field("verifyCode") vCode: String,
    ): Result<Any?>

    @FormUrlEncoded
    @POST("auth/account/cancel")
    suspend fun gddAccount(@Field("accounts") accounts: List<String>): Result<Any?>

    // ---------------------------------------------------------------- 登录

    @FormUrlEncoded
    @POST("auth/login")
    suspend fun login(
        @Field("mobile") mobile: String,
        @Field("pwd") pwd: String,
        @Field("uuid") uuid: String?,
        @Field("orgCode") orgCode: String?,
    ): Result<LoginRes>

    /**
     * Each map entry becomes one form field, in the map's iteration order; UserAuthService passes
     * an insertion-ordered map.
     */
    @FormUrlEncoded
    @POST("auth/login/customer")
    suspend fun customerLogin(@FieldMap fields: Map<String, String>): Result<LoginRes>

    @FormUrlEncoded
    @POST("auth/login/oem")
    suspend fun oemUserLogin(@FieldMap fields: Map<String, String>): Result<LoginRes>

    /**
     * All arguments except uuid are non-null here, so every field is always sent.
     */
    @FormUrlEncoded
    @POST("auth/login/mobile")
    suspend fun mobileLogin(
        @Field("mobile") mobile: String,
        @Field("verifyCode") verifyCode: String,
        @Field("uuid") uuid: String?,
        @Field("openId") openId: String,
        @Field("nickname") nickname: String,
        @Field("picUrl") picUrl: String,
        @Field("platform") platform: String,
        @Field("accessCode") accessCode: String,
    ): Result<LoginRes>

    /**
     * Decodes into UserInfoBean, not LoginRes as the other logins do.
     */
    @FormUrlEncoded
    @POST("auth/login/wx")
    suspend fun wxLogin(
        @Field("openId") openId: String,
        @Field("uuid") uuid: String?,
        @Field("orgCode") orgCode: String?,
    ): Result<UserInfoBean>

    /**
     * The auth code is exchanged on this server, which returns the WxAccessToken.
     */
    @FormUrlEncoded
    @POST("auth/wx/accessToken")
    suspend fun getAccessToken(@Field("code") authCode: String): Result<WxAccessToken>

    /**
     * Takes the access token of the kind getAccessToken yields, together with an open id.
     */
    @FormUrlEncoded
    @POST("auth/wx/userInfo")
    suspend fun getWeChatUserInfo(
        @Field("accessToken") accessToken: String,
        @Field("openId") openId: String,
    ): Result<WxUserInfoBean>

    // ---------------------------------------------------------------- 登录后的配置

    @GET("config/server")
    suspend fun getPcServerInfo(@Query("sessionCode") sessionCode: String): Result<UrlConfigBean>

    /**
     * Takes no session query parameter; only the headers identify the client.
     */
    @GET("config/h5/staticAddress")
    suspend fun getH5StaticAddress(): Result<H5AddressBean>

    /**
     * The session code goes both into the query and, when set, into the sessionCode header.
     */
    @GET("config/rights")
    suspend fun getRightList(@Query("sessionCode") sessionCode: String): Result<List<SubscribeConfigBean.FunBean>>

    /**
     * The data maps each switch name to whether it is on.
     */
    @GET("config/switch")
    suspend fun getSetConfig(): Result<Map<String, Boolean>>

    @GET("config/version/check")
    suspend fun getCheckVersion(
        @Query("sessionCode") sessionCode: String?,
        @Query("channel") channel: String?,
    ): Result<List<CheckVersionBean>>

    /**
     * A null channel or version is likewise left out of the query.
     */
    @GET("config/version/newest")
    suspend fun getNewestVersion(
        @Query("channel") channel: String?,
        @Query("version") version: String?,
    ): Result<VersionBean>

    /**
     * No parameters: the user is known only from the sessionCode header, so this is meaningful
     * only after updateSessionCode.
     */
    @GET("user/info")
    suspend fun getUserInfo(): Result<LoginRes>

    /**
     * Identified by the session header like the other user/ calls.
     */
    @FormUrlEncoded
    @POST("user/modifyHeader")
    suspend fun modifyHeader(@Field("pic") pic: String): Result<Any?>

    /**
     * The type codes are listed on UserAuthService.modifyUserInfo.
     */
    @FormUrlEncoded
    @POST("user/modifyInfo")
    suspend fun modifyUserInfo(@Field("type") type: Int, @Field("content") content: String): Result<Any?>

    /**
     * Read for the user of the current session header.
     */
    @GET("user/leCoin")
    suspend fun getMyLeCoin(): Result<LeCoinBean>

    // ---------------------------------------------------------------- 首页内容

    @GET("banner/list")
    suspend fun getBanner(@Query("positionId") positionId: Int): Result<List<BannerInfo>>

    /**
     * Same BannerInfo list shape as getBanner, without a position filter.
     */
    @GET("banner/popup")
    suspend fun getPopupBanner(): Result<List<BannerInfo>>

    /**
     * Counts are for the user of the current session header.
     */
    @GET("message/unread")
    suspend fun getUnReadNum(): Result<UnreadNum>

    @GET("live/teachers")
    suspend fun getLiveList(): Result<List<LiveTeacher>>

    /**
     * pageNum is sent as given; this code sets no page base.
     */
    @GET("news/list")
    suspend fun getNews(@Query("pageNum") pageNum: Int): Result<NewsBean>

    /**
     * Decodes into the DailyPicks type that InfoService also uses.
     */
    @GET("news/focus")
    suspend fun getFocusNews(@Query("pageNum") pageNum: Int): Result<List<DailyPicks>>

    /**
     * A null teacherId is left out of the query; UserAuthService supplies the defaults for the
     * other paging fields.
     */
    @GET("video/page")
    suspend fun getVideoPageList(
        @Query("type") type: Int,
        @Query("teacherId") teacherId: Int?,
        @Query("ucId") ucId: Int,
        @Query("status") status: Int,
        @Query("pageSize") pageSize: Int,
    ): Result<PageData<LiveBean>>

    /**
     * The getter of instance is renamed to sharedInstance for Java, because its default name
     * getInstance would clash with the function below. By default lazy is synchronized, and if
     * create throws, the next access tries again.
     */
    companion object {

        /**
         * 账号服务（APIConfig.getServerPath()）上的共享实例，首次使用时创建。
         */
        @get:JvmName("sharedInstance")
        val instance: UserAuthApi by lazy { create(APIConfig.getServerPath()) }

        // Java-friendly accessor that returns the same lazily built object as instance.
        fun getInstance(): UserAuthApi = instance

        /**
         * 指向 baseUrl 的新实例。baseUrl 不以 "/" 结尾时补上，使接口路径接在其后。
         */
        fun create(baseUrl: String): UserAuthApi {
            val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
            // BODY logs headers and bodies, NONE logs nothing.
            val logging = HttpLoggingInterceptor()
            // The level is read once, when the client is built, so a later change to
            // ServerManager.isPrintLog leaves the shared instance as it was.
            logging.level = if (ServerManager.isPrintLog()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            // The connect, read and write timeouts are 15 s each. HeaderInterceptor is added
            // before the logger, so the logged request already carries the added headers.
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(logging)
                .build()
            // toHttpUrlOrNull gives null for a malformed or non-HTTP URL, and that case is thrown
            // as IllegalArgumentException with the URL.
            return Retrofit.Builder()
                .baseUrl(url.toHttpUrlOrNull() ?: throw IllegalArgumentException("bad auth server url: $url"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UserAuthApi::class.java)
        }
    }

    /**
     * 为每个请求加上会话码、渠道、系统、版本号和机构码请求头。
     */
    class HeaderInterceptor : Interceptor {
        /**
         * Runs on OkHttp's thread for every request and rebuilds it with the extra headers before
         * sending it on.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            // Request objects are immutable, so the headers are added to a copy built from the
            // original.
            val builder = chain.request().newBuilder()
            // Reads the volatile code at each request, so a login that completes between two
            // requests takes effect on the second.
            val sessionCode = UserAuthService.getSessionCode()
            // Before login the code is "", and the header is then left off rather than sent empty.
            if (!TextUtils.isEmpty(sessionCode)) {
                // header() replaces any sessionCode the caller set, so there is never more than
                // one.
                builder.header("sessionCode", sessionCode)
            }
            // Fixed value that marks the client platform.
            builder.header("channelType", "android")
            // Brand, model and OS release joined with spaces; for brand X, model Y and release 13
            // it is "X Y Android 13".
            builder.header("systemType", Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE)
            // The app version from APIConfig, sent on every call.
            builder.header("versionNumber", APIConfig.getVersion())
            // A null org code is sent as an empty header, because OkHttp's header() needs a
            // non-null value.
            builder.header("orgCode", APIConfig.getOrgCode() ?: "")
            // The rebuilt request continues down the chain, so the logging interceptor sees it
            // next.
            return chain.proceed(builder.build())
        }
    }

    /** The live class now shown on the live page (/live.html); each request counts as a view. */
    @GET("live/class")
    suspend fun getLiveClassDetail(): Result<com.cyvivio.app.main.market.feature.entity.LivingClassDetail>

    /** Likes ("up") or withdraws the like ("down") of live class id; data is the new like count. */
    @FormUrlEncoded
    @POST("live/class/up")
    suspend fun upLiveClass(@Field("id") id: Int, @Field("opt") opt: String): Result<Int>
}
