/*
 * Suspend wrappers that put every UserAuthApi call through call(), so an HTTP error, an I/O or
 * parse exception, or a null body comes back as a failed Result and is never thrown. The companion
 * holds the single session code for the process: updateSessionCode writes it after login, and
 * UserAuthApi.HeaderInterceptor reads it on each request. Nullable arguments become empty strings
 * so their form fields are still sent. The login variants share one ordered field map, and a few
 * config calls patch a successful Result before returning it.
 */
package com.cyvivio.common.remote

import android.text.TextUtils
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
import com.google.gson.Gson
import net.valvarex.toolkit.log.LogUtils
import retrofit2.HttpException

/**
 * UserAuthApi 的调用封装：每个接口都返回 Result，网络异常、HTTP 错误和解析失败
 * 也转成失败的 Result（code 为 HTTP 状态码或 -1），调用方无需捕获异常。
 */
class UserAuthService(private val api: UserAuthApi) {

    /**
     * The code lives in the companion, so every instance and the shared API client see the same
     * value.
     */
    companion object {
        /**
         * Log tag for the failures call() reports.
         */
        private const val TAG = "UserAuthService"

        @Volatile
        private var sessionCode: String = ""

        /**
         * 登录成功后更新会话码，之后的请求都带上它。
         */
        @JvmStatic
        fun updateSessionCode(code: String?) {
            // Null is stored as "", which makes the interceptor drop the header, so
            // updateSessionCode(null) stops sending a session.
            sessionCode = code.orEmpty()
        }

        /**
         * 当前会话码，登录前为空。
         */
        @JvmStatic
        fun getSessionCode(): String = sessionCode
    }

    /**
     * Runs one API call and folds every outcome into a Result tagged with the method name.
     */
    private suspend fun <T> call(name: String, block: suspend () -> Result<T>?): Result<T> {
        return try {
            // A null response becomes a local failure with the message "empty response" instead of
            // a null return.
            block() ?: Result.error(Result.CODE_LOCAL_ERROR, "empty response")
        } catch (e: HttpException) {
            // Logs only the status, not the body.
            LogUtils.DEBUG.e(TAG, "$name failed: HTTP ${e.code()}")
            Result.error(e.code(), e.message())
        } catch (e: Exception) {
            // The message falls back to toString() when the exception carries none.
            LogUtils.DEBUG.e(TAG, "$name failed: $e")
            Result.error(Result.CODE_LOCAL_ERROR, e.message ?: e.toString())
        }
    }

    /**
     * Delegates unchanged; failures come back from call().
     */
    suspend fun sendSmsCode(mobile: String, type: Int): Result<Any?> =
        call("sendSmsCode") { api.sendSmsCode(mobile, type) }

    /**
     * Passed through as given; every argument is non-null.
     */
    suspend fun checkVerificationCode(mobile: String, inviteCode: String, verifyCode: String): Result<Any?> =
        call("checkVerificationCode") { api.checkVerificationCode(mobile, inviteCode, verifyCode) }

    /**
     * The nullable parameters are allowed to be null here and are blanked below.
     */
    suspend fun mobileRegister(
        mobile: String,
        password: String,
        verifyCode: String,
        uuid: String?,
        openId: String?,
        picUrl: String?,
        nickName: String?,
        platform: String?,
        inviteCode: String?,
        region: String?,
        androidVersion: String?,
        imei: String?,
        model: String?,
        crowId: String?,
        channel: String?,
        eid: String?,
    ): Result<Any?> = call("mobileRegister") {
        // Each null argument is sent as an empty field, where Retrofit would otherwise drop it.
        api.mobileRegister(
            mobile, password, verifyCode, uuid.orEmpty(), openId.orEmpty(), picUrl.orEmpty(), nickName.orEmpty(),
            platform.orEmpty(), inviteCode.orEmpty(), region.orEmpty(), androidVersion.orEmpty(), imei.orEmpty(),
            model.orEmpty(), crowId.orEmpty(), channel.orEmpty(), eid.orEmpty()
        )
    }

    /**
     * Only uuid is nullable here, and it is sent as "" when null.
     */
    suspend fun register(mobile: String, password: String, inviteCode: String, captcha: String, uuid: String?): Result<LoginRes> =
        call("register") { api.register(mobile, password, inviteCode, captcha, uuid.orEmpty()) }

    /**
     * The verify code goes out as the form field "verifyCode".
     */
    suspend fun changePwdByVerifyCode(mobile: String, newPwd: String, vCode: String): Result<Any?> =
        call("changePwdByVerifyCode") { api.changePwdByVerifyCode(mobile, newPwd, vCode) }

    /**
     * Each account in the list becomes one repeated form field.
     */
    suspend fun gddAccount(accounts: List<String>): Result<Any?> =
        call("gddAccount") { api.gddAccount(accounts) }

    /**
     * A null uuid or orgCode is posted as an empty field.
     */
    suspend fun login(mobile: String, pwd: String, uuid: String?, orgCode: String?): Result<LoginRes> =
        call("login") { api.login(mobile, pwd, uuid.orEmpty(), orgCode.orEmpty()) }

    /**
     * The seventeen arguments are turned into a form by loginFields and posted through FieldMap.
     */
    suspend fun customer_login(
        loginName: String,
        password: String,
        uuid: String?,
        systemVersion: String,
        mobile: String,
        verifyCode: String,
        apiVersion: String,
        imei: String?,
        token: String,
        orgCode: String,
        oem: String,
        realName: String,
        idNo: String,
        firstLogin: String,
        partyId: String,
        userType: String,
        channel: String?,
    ): Result<LoginRes> = call("customer_login") {
        // The map from loginFields is posted as is, one form field per entry.
        api.customerLogin(
            loginFields(
                loginName, password, uuid, systemVersion, mobile, verifyCode, apiVersion, imei, token,
                orgCode, oem, realName, idNo, firstLogin, partyId, userType, channel
            )
        )
    }

    /**
     * Takes the same fields as customer_login, with oem nullable, plus response, imeiType and
     * imeiVersion.
     */
    suspend fun oem_user_login(
        loginName: String,
        password: String,
        uuid: String?,
        systemVersion: String,
        mobile: String,
        verifyCode: String,
        apiVersion: String,
        imei: String?,
        token: String,
        orgCode: String,
        oem: String?,
        realName: String,
        idNo: String,
        firstLogin: String,
        partyId: String,
        userType: String,
        channel: String?,
        response: String?,
        imeiType: String,
        imeiVersion: String,
    ): Result<LoginRes> = call("oem_user_login") {
        // Builds the shared seventeen fields first, so the three extras follow them in the posted
        // form.
        val fields = loginFields(
            loginName, password, uuid, systemVersion, mobile, verifyCode, apiVersion, imei, token,
            orgCode, oem, realName, idNo, firstLogin, partyId, userType, channel
        )
        // A null response is sent as an empty field.
        fields["response"] = response.orEmpty()
        fields["imeiType"] = imeiType
        fields["imeiVersion"] = imeiVersion
        // Posts the twenty fields to the OEM login endpoint.
        api.oemUserLogin(fields)
    }

    /**
     * linkedMapOf keeps insertion order, so the form fields go out in this order. The result is
     * mutable so that oem_user_login can append its three fields. The nullable uuid, imei, oem and
     * channel become "".
     */
    private fun loginFields(
        loginName: String, password: String, uuid: String?, systemVersion: String, mobile: String,
        verifyCode: String, apiVersion: String, imei: String?, token: String, orgCode: String, oem: String?,
        realName: String, idNo: String, firstLogin: String, partyId: String, userType: String, channel: String?,
    ): MutableMap<String, String> = linkedMapOf(
        "loginName" to loginName,
        "password" to password,
        "uuid" to uuid.orEmpty(),
        "systemVersion" to systemVersion,
        "mobile" to mobile,
        "verifyCode" to verifyCode,
        "apiVersion" to apiVersion,
        "imei" to imei.orEmpty(),
        "token" to token,
        "orgCode" to orgCode,
        "oem" to oem.orEmpty(),
        "realName" to realName,
        "idNo" to idNo,
        "firstLogin" to firstLogin,
        "partyId" to partyId,
        "userType" to userType,
        "channel" to channel.orEmpty(),
    )

    /**
     * Only uuid may be null, and it is sent as "".
     */
    suspend fun mobileLogin(
        mobile: String,
        verifyCode: String,
        uuid: String?,
        openId: String,
        nickname: String,
        picUrl: String,
        platform: String,
        accessCode: String,
    ): Result<LoginRes> = call("mobileLogin") {
        // The eight fields keep this order.
        api.mobileLogin(mobile, verifyCode, uuid.orEmpty(), openId, nickname, picUrl, platform, accessCode)
    }

    /**
     * A null uuid or orgCode is posted as "".
     */
    suspend fun wxLogin(openId: String, uuid: String?, orgCode: String?): Result<UserInfoBean> =
        call("wxLogin") { api.wxLogin(openId, uuid.orEmpty(), orgCode.orEmpty()) }

    /**
     * The auth code is passed through unchanged.
     */
    suspend fun getAccessToken(authCode: String): Result<WxAccessToken> =
        call("getAccessToken") { api.getAccessToken(authCode) }

    /**
     * Forwards the token and open id unchanged.
     */
    suspend fun getWeChatUserInfo(accessToken: String, openId: String): Result<WxUserInfoBean> =
        call("getWeChatUserInfo") { api.getWeChatUserInfo(accessToken, openId) }

    /**
     * 服务器配置。返回中没有 responseString 时，以配置数据本身的 JSON 作为市场配置原文保存。
     */
    suspend fun getPcServerInfo(sessionCode: String): Result<UrlConfigBean> = call("getPcServerInfo") {
        // Patches the decoded result in place before call() returns it.
        api.getPcServerInfo(sessionCode).also { res ->
            val data = res.data
            // On success with data, a null sers becomes an empty list, so callers can iterate it.
            // This runs before the JSON fallback, so the saved JSON holds "sers":[] rather than
            // leaving the field out.
            if (res.isSuccess && data != null) {
                if (data.sers == null) data.sers = mutableListOf()
                // Serializes the config itself when the server sent no raw text.
                if (TextUtils.isEmpty(data.responseString)) data.responseString = Gson().toJson(data)
            } else if (res.isSuccess) {
                res.code = Result.CODE_LOCAL_ERROR
            }
        }
    }

    /**
     * Passed through without patching.
     */
    suspend fun getH5StaticAddress(): Result<H5AddressBean> =
        call("getH5StaticAddress") { api.getH5StaticAddress() }

    /**
     * The session code goes in the query; the header is added as well when one is set.
     */
    suspend fun getRightList(sessionCode: String): Result<List<SubscribeConfigBean.FunBean>> =
        call("getRightList") {
            // On success a null list becomes an empty one, so success always carries a non-null
            // list.
            api.getRightList(sessionCode).also { if (it.isSuccess && it.data == null) it.data = emptyList() }
        }

    /**
     * Unlike getRightList, a success with a null map is returned as it is.
     */
    suspend fun getSetConfig(): Result<Map<String, Boolean>> = call("getSetConfig") { api.getSetConfig() }

    /**
     * Null arguments are left out of the query string.
     */
    suspend fun getCheckVersion(sessionCode: String?, channel: String?): Result<List<CheckVersionBean>> =
        call("getCheckVersion") {
            // Same empty-list rule as getRightList.
            api.getCheckVersion(sessionCode, channel).also { if (it.isSuccess && it.data == null) it.data = emptyList() }
        }

    /**
     * Null channel or version are omitted from the query.
     */
    suspend fun getNewestVersion(channel: String?, version: String?): Result<VersionBean> =
        call("getNewestVersion") { api.getNewestVersion(channel, version) }

    /**
     * The user comes from the session header, so call this after updateSessionCode.
     */
    suspend fun getUserInfo(): Result<LoginRes> = call("getUserInfo") { api.getUserInfo() }

    /**
     * Returns the server's Result without patching it.
     */
    suspend fun modifyHeader(pic: String): Result<Any?> = call("modifyHeader") { api.modifyHeader(pic) }

    /**
     * 修改个人资料的一项：type 1 昵称，2 个人简介。
     */
    suspend fun modifyUserInfo(type: Int, content: String): Result<Any?> =
        call("modifyUserInfo") { api.modifyUserInfo(type, content) }

    /**
     * Fetched for the session user.
     */
    suspend fun getMyLeCoin(): Result<LeCoinBean> = call("getMyLeCoin") { api.getMyLeCoin() }

    /**
     * Forwards the banner position id unchanged.
     */
    suspend fun getBanner(positionId: Int): Result<List<BannerInfo>> = call("getBanner") { api.getBanner(positionId) }

    /**
     * No arguments; it relies only on the request headers.
     */
    suspend fun getPopupBanner(): Result<List<BannerInfo>> = call("getPopupBanner") { api.getPopupBanner() }

    /**
     * Counts for the session user.
     */
    suspend fun getUnReadNum(): Result<UnreadNum> = call("getUnReadNum") { api.getUnReadNum() }

    /**
     * Passed through unchanged.
     */
    suspend fun getLiveList(): Result<List<LiveTeacher>> = call("getLiveList") { api.getLiveList() }

    /**
     * pageNum is sent as given.
     */
    suspend fun getNews(pageNum: Int): Result<NewsBean> = call("getNews") { api.getNews(pageNum) }

    /**
     * The page is passed straight to the endpoint.
     */
    suspend fun getFocusNews(pageNum: Int): Result<List<DailyPicks>> = call("getFocusNews") { api.getFocusNews(pageNum) }

    /**
     * By default teacherId is null (left out of the query), ucId and status are 0 and pageSize is
     * 20.
     */
    suspend fun getVideoPageList(
        type: Int,
        teacherId: Int? = null,
        ucId: Int = 0,
        status: Int = 0,
        pageSize: Int = 20,
    ): Result<PageData<LiveBean>> = call("getVideoPageList") {
        // The arguments are forwarded in the endpoint's order.
        api.getVideoPageList(type, teacherId, ucId, status, pageSize)
    }

    /**
     * Each call is counted as a view by the server, so repeating it also adds views.
     */
    suspend fun getLiveClassDetail(): Result<com.cyvivio.app.main.market.feature.entity.LivingClassDetail> =
        call("getLiveClassDetail") { api.getLiveClassDetail() }

    /**
     * On failure the Result carries no like count, so callers should keep the count they already
     * show.
     */
    suspend fun upLiveClass(id: Int, opt: String): Result<Int> = call("upLiveClass") { api.upLiveClass(id, opt) }
}
