/*
 * Drives the app's sign-in flows and reports each result to the screens through LiveData. The
 * password, SMS-code, WeChat-openId and one-key login paths each call the auth service on an IO
 * coroutine. On success they write the credential (and, except for WeChat, a login-mode number)
 * into the returned customer record, then run getConfig. getConfig loads server addresses, market
 * info and permissions and saves the account before status 0 is posted. autoLogin replays the
 * saved login mode with the stored account and password, and the one-key path starts from the SDK
 * token listener, which calls oneKeyLogin.
 */
package com.cyvivio.app.main.user.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.api.ApiResponsibility
import com.cyvivio.app.main.api.GlobalConnectionStateAdapter
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.stats.BuriedPointManager
import com.cyvivio.app.main.user.bean.CheckVersionBean
import com.cyvivio.app.main.user.bean.LoginRes
import com.cyvivio.app.main.user.bean.SubscribeConfigBean
import com.cyvivio.app.main.user.bean.UrlConfigBean
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.app.main.user.bean.WxUserInfoBean
import com.cyvivio.app.main.user.model.Result
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.database.DataBaseManager
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.common.remote.entity.HttpStatus
import com.cyvivio.util.AppManager
import com.cyvivio.util.ServerManager
import com.cyvivio.util.SmsType
import com.dztech.http.HttpContentParams
import com.dztech.http.HttpUtils
import net.valvarex.toolkit.log.LogUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.listener.IUpdatable
import org.json.JSONObject

/**
 * Screens observe the LiveData fields below; every request runs in viewModelScope, so pending work
 * is cancelled when the ViewModel is cleared.
 */
class LoginViewModel : ViewModel() {

    /**
     * getCode turns a server code of 0 into RES_GET_CODE_SUCCESS, and checkVerifyCode reduces its
     * results to the 200 or 400 constants or passes the server code through.
     */
    companion object {
        // 注册页获取验证码，返回结果
        const val RES_GET_CODE_SUCCESS = 100

        // 注册页校验验证码，返回结果
        // 200 成功
        const val RES_CHECK_CODE_SUCCESS = 200

        // 400 失败
        const val RES_CHECK_CODE_FAILED = 400
    }

    /**
     * Sent as the channel of a registration; callers set it before submitRegister, and it may stay
     * null.
     */
    var channel: String? = null

    var respone: String? = null
        private set

    /**
     * Forwarded unchanged as the eid of submitRegister's request.
     */
    var eid: String? = null

    var androidUVI: String? = null

    /**
     * 微信登录信息
     */
    val wxLoginInfo = MutableLiveData<WxUserInfoBean>()

    /**
     * 登录状态
     */
    val loginStatus = MutableLiveData<HttpStatus>()

    /**
     * 获取验证码状态
     */
    val codeStatus = MutableLiveData<HttpStatus>()

    /**
     * 注册状态
     */
    val registerStatus = MutableLiveData<HttpStatus>()

    /**
     * 修改密码状态
     */
    val modifyPwdStatus = MutableLiveData<HttpStatus>()

    /**
     * 注销账号结果
     */
    val cancellation = MutableLiveData<String>()

    /**
     * 检查验证码结果
     */
    val checkVerificationCodeResult = MutableLiveData<HttpStatus>()

    /**
     * Shared by every request in this class, including getConfig's retry loops.
     */
    val apiService = UserAuthService(UserAuthApi.instance)

    /**
     * One listener serves both the SDK setup in init and each later phoneNumberAuth call.
     */
    private val listener = object : TokenResultListener {
        override fun onTokenSuccess(s: String?) {
            LogUtils.DEBUG.i("LoginViewModel", "获取token成功：$s")
            try {
                TokenRet.fromJson(s).run {
                    // A login starts only when the result code equals "600000" and a token is
                    // present. The token becomes the access code of oneKeyLogin with the default
                    // type "2", so the saved login mode is 4, which autoLogin maps back to
                    // phoneNumberAuth.
                    if ("600000" == code && !TextUtils.isEmpty(token)) {
                        oneKeyLogin(token)
                    }
                }
                // The listener detaches itself after each result, so phoneNumberAuth must attach
                // it again before asking for the next token.
                phoneNumberAuthHelper?.setAuthListener(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A failed token request only logs and detaches; no login status is posted.
        override fun onTokenFailed(s: String?) {
            LogUtils.DEBUG.i("LoginViewModel", "获取token成功：$s")
            phoneNumberAuthHelper?.setAuthListener(null)
        }
    }

    /**
     * 一键登录
     */
    private var phoneNumberAuthHelper: PhoneNumberAuthHelper? = null

    /**
     * The helper is created only when one-key login is enabled; otherwise it stays null and
     * phoneNumberAuth does nothing through the safe calls.
     */
    init {
        if (AppManager.isOneKeyLoginEnable()) {
            phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(BUtils.getApp(), listener)
                ?.apply {
                    reporter.setLoggerEnable(true)
                    setAuthSDKInfo(ServerManager.getOneKeyLoginSecret())
                }
        }
    }

    /**
     * Picks the login path from the saved mode; a mode other than 0, 1, 4 or 5 starts no login and
     * posts nothing.
     */
    fun autoLogin() {
        val context = BUtils.getApp()
        val account = AccountUtil.getAccount(context)
        val password = AccountUtil.getPassword(context) ?: ""
        LogUtils.DEBUG.i("LoginViewModel", "autoLogin()==>>登录密码：******")
        when(AccountUtil.getLoginMode(BUtils.getApp())) {
            // Passing false makes login send the md5 of the stored password rather than the stored
            // string.
            0 -> login(account, password, false)
            // For mode 1 the stored password is the verification code that codeLogin saved as pwd.
            1 -> codeLogin(account, password)
            4 -> phoneNumberAuth()
            // For mode 5 the stored password is the openId that wxLogin or oneKeyLogin saved as
            // pwd.
            5 -> wxLogin(password)
        }
    }

    private fun phoneNumberAuth(timeOut: Int = 5000) {
        phoneNumberAuthHelper?.setAuthListener(listener)
        phoneNumberAuthHelper?.getVerifyToken(timeOut)
    }

    // 获取验证码
    fun getCode(phone: String, use: SmsType = SmsType.REGISTER) {
        LogUtils.DEBUG.e("LoginViewModel", "getCode(${phone}, ${use})")
        viewModelScope.launch(Dispatchers.IO) {
            apiService.sendSmsCode(phone, use.type).run {
                // Success is posted as RES_GET_CODE_SUCCESS; any other server code goes out
                // unchanged with its message.
                codeStatus.postValue(
                    HttpStatus(
                        if (code == 0) RES_GET_CODE_SUCCESS else code,
                        message
                    )
                )
            }
        }
    }

    fun checkVerifyCode(code: String, phone: String, inviteCode: String) {
        LogUtils.DEBUG.e("LoginViewModel", "checkVerifyCode(${code}, ${phone}, ${inviteCode})")
        viewModelScope.launch(Dispatchers.IO) {
            apiService.checkVerificationCode(
                mobile = phone,
                inviteCode = inviteCode,
                verifyCode = code
            ).run {
                checkVerificationCodeResult.postValue(
                    when {
                        this.code == 0 -> HttpStatus(RES_CHECK_CODE_SUCCESS, "")

                        // Any non-zero even code becomes RES_CHECK_CODE_FAILED with a fixed
                        // expired-code text. For example, code 2 posts (400, text), while code 3
                        // posts (3, server message).
                        this.code % 2 == 0 -> HttpStatus(RES_CHECK_CODE_FAILED, "验证码已失效，请重新获取")

                        else -> HttpStatus(this.code, message)
                    }
                )
            }
        }
    }

    fun submitRegister(phone: String, pwd: String, code: String, inviteCode: String) {
        LogUtils.DEBUG.e(
            "LoginViewModel",
            "submitRegister(${phone}, ******, ${code}, ${inviteCode})"
        )
        val context = BUtils.getApp()

        viewModelScope.launch(Dispatchers.IO) {
            // This local value is read on the IO thread and sent as androidVersion.
            val androidUVI = AppUtil.getAndroidUVI(context)
            apiService.mobileRegister(
                mobile = phone,
                password = pwd,
                verifyCode = code,
                uuid = "",
                openId = "",
                picUrl = "",
                nickName = "",
                platform = "1",
                inviteCode = inviteCode,
                region = "",
                androidVersion = androidUVI,
                imei = AppUtil.getImei(context),
                model = AppUtil.getImei(context) ?: "未知",
                crowId = "",
                channel = this@LoginViewModel.channel,
                eid = eid
            ).run { registerStatus.postValue(HttpStatus(this.code, message)) }
        }
    }

    //注销账号
    fun accountCancellation(accounts: ArrayList<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            apiService.gddAccount(accounts).run {
                // Only success posts, and the posted value is "kotlin.Unit"; a failed request
                // leaves the LiveData untouched.
                if (isSuccess) cancellation.postValue(Unit.toString())
            }
        }
    }

    fun modifyPwd(
        sessionCode: String,
        mobile: String,
        newPwd: String,
        vCode: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            apiService.changePwdByVerifyCode(mobile, newPwd, vCode).run {
                // The server code and message are posted as they come.
                modifyPwdStatus.postValue(HttpStatus(code, message))
            }
        }
    }

    fun getWechatUserInfo(authCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A failed step posts null too, so the login screen closes its loading box.
            val info = apiService.getAccessToken(authCode).takeIf { it.isSuccess }?.data?.run {
               // The user-info request runs only when the token step succeeded with data, and it
               // uses that step's access_token and openid.
               apiService.getWeChatUserInfo(
                    this.access_token, this.openid
                ).takeIf { it.isSuccess }?.data
            }
            wxLoginInfo.postValue(info)
        }
    }

    /**
     * 账号密码登录
     */
    fun login(account: String, pwd: String, isClearText: Boolean = true) {
        LogUtils.DEBUG.e("LoginViewModel", "login(${account}, ******, ${isClearText})")
        val context = BUtils.getApp()

        viewModelScope.launch(Dispatchers.IO) {
            val imei = AppUtil.getImei(context)

            (Result.SET_ORG_CODE.takeIf { it }?.run {
                val oem = BuildConfig.PRODUCT
                val response = AppManager.getResponse()
                apiService.oem_user_login(
                    loginName = account,
                    password = if (isClearText) pwd else pwd.md5,
                    uuid = imei,
                    systemVersion = "3",
                    mobile = "",
                    verifyCode = "",
                    apiVersion = "1",
                    imei = imei,
                    token = "",
                    orgCode = "",
                    oem = oem,
                    realName = "",
                    idNo = "",
                    firstLogin = "1",
                    partyId = "",
                    userType = "1",
                    channel = BuildConfig.CHANNEL,
                    response = response,
                    imeiType = "010",
                    imeiVersion = "1.0.0"

                )
            } ?: apiService.customer_login(
                loginName = account,
                password = if (isClearText) pwd else pwd.md5,
                uuid = imei,
                systemVersion = "3",
                mobile = "",
                verifyCode = "",
                apiVersion = "1",
                imei = imei,
                token = "",
                orgCode = "",
                oem = "",
                realName = "",
                idNo = "",
                firstLogin = "1",
                partyId = "",
                userType = "1",
                channel = BuildConfig.CHANNEL
            )).run {
                // On failure the server code is posted and the coroutine ends, so getConfig never
                // runs.
                if (!isSuccess) {
                    loginStatus.postValue(HttpStatus(code, message))
                    return@launch
                }

                // Stamps the customer record that getConfig later copies onto the fetched user
                // info. handleCheckVersion starts its own coroutine and is not awaited.
                data?.customerInfo?.run {
                    this.pwd = pwd
                    sessionCode = data?.sessionCode
                    loginMode = 0
                    androidVersion = data!!.extend!!.androidVersion
                    handleCheckVersion(sessionCode.orEmpty())
                }

                // setOutdated(false) is called before getConfig, so it runs even when getConfig
                // later returns false.
                AccountUtil.setOutdated(false)

                // DataBaseManager is opened only after getConfig has saved the customer id it
                // reads; a getConfig failure posts 10086 instead of 0.
                if (getConfig(data)) {
                    DataBaseManager.init(context, AccountUtil.getCustomerId(context))
                    loginStatus.postValue(HttpStatus(0, ""))
                } else {
                    loginStatus.postValue(HttpStatus(10086, ""))
                }
            }
        }
    }

    /**
     * 验证码登录
     */
    fun codeLogin(mobile: String, vCode: String) {
        LogUtils.DEBUG.e("LoginViewModel", "codeLogin(${mobile}, ${vCode})")
        val context = BUtils.getApp()
        viewModelScope.launch(Dispatchers.IO) {
            apiService.mobileLogin(
                mobile = mobile,
                verifyCode = vCode,
                uuid = AppUtil.getUUID(context),
                openId = "",
                nickname = "",
                picUrl = "",
                platform = "1",
                accessCode = ""
            ).run {
                if (!isSuccess) {
                    loginStatus.postValue(HttpStatus(code, message))
                    return@launch
                }

                // Storing the verification code as pwd is what lets autoLogin's mode 1 call
                // codeLogin again with it.
                data.customerInfo?.run {
                    pwd = vCode
                    sessionCode = data.sessionCode
                    loginMode = 1
                    androidVersion = data.extend!!.androidVersion
                    handleCheckVersion(sessionCode.orEmpty())
                }

                AccountUtil.setOutdated(false)

                if (getConfig(data)) {
                    DataBaseManager.init(context, AccountUtil.getCustomerId(context))
                    loginStatus.postValue(HttpStatus(0, ""))
                } else {
                    loginStatus.postValue(HttpStatus(10086, ""))
                }
            }
        }
    }

    /**
     * 微信登录
     */
    fun wxLogin(openId: String) {
        LogUtils.DEBUG.e("LoginViewModel", "wxLogin($openId)")
        val context = BUtils.getApp()
        viewModelScope.launch(Dispatchers.IO) {
            apiService.wxLogin(
                openId = openId,
                uuid = AppUtil.getUUID(context),
                orgCode = APIConfig.getOrgCode()
            ).run {
                if (!isSuccess) {
                    loginStatus.postValue(HttpStatus(code, message))
                    return@launch
                }

                // Here data is the customer record itself, so it is wrapped in a LoginRes for
                // getConfig, and no session code or login mode is set on it in this method.
                data.pwd = openId
                AccountUtil.saveWxOpenId(context, openId)

                AccountUtil.setOutdated(false)

                if (getConfig(LoginRes(customerInfo = data))) {
                    DataBaseManager.init(context, AccountUtil.getCustomerId(context))
                    loginStatus.postValue(HttpStatus(0, ""))
                } else {
                    loginStatus.postValue(HttpStatus(10086, ""))
                }
            }
        }
    }

    /**
     * 一键登录
     */
    fun oneKeyLogin(
        accessCode: String,
        mobile: String = "",
        vCode: String = "",
        openId: String = "",
        nickName: String = "",
        picUrl: String = "",
        type: String = "2",
    ) {
        LogUtils.DEBUG.e("LoginViewModel", "oneKeyLogin($accessCode, $mobile, $vCode, $openId, $nickName, $picUrl)")
        val context = BUtils.getApp()
        viewModelScope.launch(Dispatchers.IO) {
            apiService.mobileLogin(
                mobile = mobile,
                verifyCode = vCode,
                uuid = AppUtil.getUUID(context),
                openId = openId,
                nickname = nickName,
                picUrl = picUrl,
                platform = type,
                accessCode = accessCode
            ).run {
                if (!isSuccess) {
                    loginStatus.postValue(HttpStatus(code, message))
                    return@launch
                }

                data.customerInfo?.run {
                    // pwd is the openId only when both mobile and openId are non-empty; otherwise
                    // it is empty.
                    pwd = if (mobile != "" && openId != "") openId else ""
                    sessionCode = data.sessionCode
                    // Type "2" wins. For example, type "1" with mobile and openId both set gives
                    // mode 5, which autoLogin replays through wxLogin with the openId. Type "1"
                    // with an empty openId gives mode 1.
                    loginMode = when {
                        type == "2" -> 4
                        mobile != "" && openId != "" -> 5
                        else -> 1
                    }
                    androidVersion = data.extend!!.androidVersion
                    handleCheckVersion(sessionCode.orEmpty()) }

                AccountUtil.setOutdated(false)

                if (getConfig(data)) {
                    DataBaseManager.init(context, AccountUtil.getCustomerId(context))
                    loginStatus.postValue(HttpStatus(0, ""))
                } else {
                    loginStatus.postValue(HttpStatus(10086, ""))
                }
            }
        }
    }

    /**
     * 获取行情、订阅等配置信息
     */
    suspend fun getConfig(loginRes: LoginRes?): Boolean {
        val context = BUtils.getApp()
        val userInfo = loginRes?.customerInfo
        var name = userInfo?.loginName.orEmpty()
        val code = userInfo?.sessionCode.orEmpty()
        LogUtils.DEBUG.e("LoginViewModel", "getConfig($name, $code)==>>account=${loginRes?.customerInfo?.account}")

        // The session code is updated before any of the config requests below are made.
        UserAuthService.updateSessionCode(code)
        var urlConfig: UrlConfigBean? = null
        var subscribeConfig: SubscribeConfigBean? = null

        // 服务器配置，失败时最多重试两次
        for (retry in 2 downTo 0) {
            val pcInfoRes = apiService.getPcServerInfo(code)
            if (!pcInfoRes.isSuccess) {
                if (retry == 0) {
                    return false
                }
                continue
            }
            urlConfig = pcInfoRes.data
            pcInfoRes.data.sers.forEach {
                it?.run {
                    when (serverType) {
                        34 -> ServerManager.setPlugInServer("ws://$ip:$serverPort").also {
                            LogUtils.DEBUG.e("LoginViewModel", "getConfig(quotePlugInServer==>>ws://$ip:$serverPort)")
                        }

                        35 -> ServerManager.setLHBPlugInServer("ws://$ip:$serverPort").also {
                            LogUtils.DEBUG.e("LoginViewModel", "getConfig(lhbPlugInServer==>>ws://$ip:$serverPort)")
                        }

                        36 -> ServerManager.setUniformQuotationGatewayServer("ws://$ip:$serverPort").also { ServerManager.setUniformQuotationGatewayHttpServer("http://$ip:$serverPort") }.also { LogUtils.DEBUG.e("LoginViewModel", "$this") }

                        512 -> ServerManager.setPySortServer(ip)
                    }
                }
            }

            // The connection is made after the loop above, so it uses the gateway address just
            // stored.
            ApiResponsibility.connect(APIConfig.getUniformQuotationGatewayUri(), GlobalConnectionStateAdapter, null)

            // A failed H5 address request is skipped without failing the login.
            apiService.getH5StaticAddress().takeIf { it.isSuccess }?.data?.run {
                ServerManager.setH5AddressImp(this)
                infoServer.run {
                    net.valvarex.toolkit.log.LogUtils.DEBUG.e("LoginViewModel", "getConfig(infoServer==>>$this)")
                    ServerManager.setInfoServer(this)
                }
            }

            pcInfoRes.data.sers.forEach {
                if (it != null && 1 == it.serverType) {
                    // Type-1 servers are queried through their httpPort; the first one whose
                    // market request reports failure makes getConfig return false.
                    if (!requestMarketInfo("http://${it.ip}:${it.httpPort}")) {
                        return false
                    }
                }
            }
            break
        }

        // 权限列表，失败时最多重试两次
        for (retry in 2 downTo 0) {
            // Up to three tries. The first success replaces the subscribe cache with one new
            // config and writes it under the login name.
            val rightRes = apiService.getRightList(code)
            if (rightRes.isSuccess) {
                SubscribeConfigBean().apply { setFun(rightRes.data) }.also {
                    subscribeConfig = it
                    AccountUtil.getSubscribeCache().apply {
                        clear()
                        add(it)
                        writeFileCache(context, name)
                    }
                }
                break
            }
            // After the third failure the subscribe cache is emptied and getConfig returns false.
            if (retry == 0) {
                AccountUtil.getSubscribeCache().clear()
                return false
            }
        }

        try {
            // A thrown user-info request becomes null, so the saving steps below are skipped and
            // the finally block still runs.
            val userInfoRes = try {
                apiService.getUserInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // The fetched record keeps the login result's pwd and session code; loginMode uses the
            // login result's value and falls back to the fetched one.
            userInfoRes?.data?.customerInfo?.run {
                pwd = userInfo?.pwd.orEmpty()
                sessionCode = userInfo?.sessionCode.orEmpty()
                loginMode = userInfo?.loginMode ?: loginMode
                AccountUtil.onLogin(context, this)
                // The saved id comes from the login result's record, or -1 when there is none.
                AccountUtil.saveCustomerId(context, userInfo?.id ?: -1L)
            }

            subscribeConfig?.run {
                AccountUtil.putSubscribeConfig(context, this).also { LogUtils.DEBUG.i("Subscribe", "写入APP权限信息完成1") }
            }

            // Every server is given the config's flag and cleared of its error mark before the
            // server list and the raw market response are saved.
            urlConfig?.run {
                urlConfig?.sers?.forEach {
                    it.flag = flag
                    it.isErrServer = false
                }
                MarketUtils.fill(bms, ums)
                AccountUtil.putAllUrlConfig(context, sers)
                    .also { AccountUtil.putAllMarketConfig(context, responseString)
                        .also { LogUtils.DEBUG.i("Subscribe", "写入APP服务器、市场信息完成") } }
            }

            AppManager.setImUsername(loginRes?.imUserInfo?.imUserName.orEmpty())
            AppManager.setImPassword(loginRes?.imUserInfo?.imUserPwd.orEmpty())

            // The quotation sync and push subscription run on the main thread; both depend on the
            // gateway market list being non-empty.
            withContext(Dispatchers.Main) {
                if (!LocatorImpl.getLocation().getUniformQuotationGatewayMarketList().isEmpty()) {
                    if (isDynamicV1KDataEnabled()) {
                        ApiResponsibility.syncTransformableV1KLines()
                    }
                }
                if (isHasNewOptionalApi()) {
                    ApiResponsibility.isReConnect(true).syncTimelines(if (isDynamicV1KDataEnabled()) DEFAULT_SYNC_TRANSFORMABLE_V1K_DURATION else 0L)
                }
                if (!LocatorImpl.getLocation().getUniformQuotationGatewayMarketList().isEmpty()) {
                    val keyTrendPushList = ArrayList<String>()
                    // Only debug builds fill the push list, with "market_code" keys for market
                    // "1"; release builds subscribe with an empty list.
                    if (BuildConfig.DEBUG) {
                        LocatorImpl.getLocation().getUniformQuotationGatewayMarketList().forEach {
                            if (it.market == "1") {
                                it.items.forEach { item -> keyTrendPushList.add("${it.market}_${item.code}") }
                            }
                        }
                    }
                    ApiResponsibility.pushNotice(keyTrendPushList, object : UpdateListener<PushNoticeReport> {
                        override fun onBegin() {
                            LogUtils.DEBUG.e("PushNoticeReport", "onBegin()")
                        }
                        override fun onSuccess(data: PushNoticeReport) {
                            LogUtils.DEBUG.e("PushNoticeReport", "${data.type}==>>${data.isSnapshot}==>>${data.list.size}")
                        }
                        override fun onFailure(code: Int, message: String) {
                            LogUtils.DEBUG.e("PushNoticeReport", "onFailure($code, $message)")
                        }
                        override fun onComplete() {
                            LogUtils.DEBUG.e("PushNoticeReport", "onComplete()")
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This block runs only if the try was reached. The earlier return false paths send no
            // "login.success" broadcast and load no optional groups.
            AppUtil.sendLocalBroadcast(context, "login.success")

            // An empty login name falls back to the account name, which is used to read the
            // optional-stock cache.
            if (TextUtils.isEmpty(name)) {
                name = userInfo?.account.orEmpty()
            }
            ThreadUtils.requestSync {
                NewOptionalPresenter.cache.readFileCache(context, name)
                NewOptionalPresenter(null).queryGroup(context)
            }
            BuriedPointManager.submitLogin()
        }
        return true
    }

    fun getSetConfig(userInfoBean: UserInfoBean?) {
        viewModelScope.launch(Dispatchers.IO) {
            val context = BUtils.getApp()
            userInfoBean?.let {
                AccountUtil.onLogin(context, it)
            }
            apiService.getSetConfig().let {
                if (it.isSuccess) {
                    // The switch map is stored only on success; the unchecked cast assumes boolean
                    // values.
                    AppManager.setSwitchMap(it.data as MutableMap<String, Boolean>?)
                }
            }
        }
    }

    /**
     * Requests market info for every market known to MarketUtils from one quotation server. Failed
     * markets are asked for again, with two rounds in total.
     */
    fun requestMarketInfo(url: String): Boolean {
        val markets = MarketUtils.getMarkets()
        val presenter = QuotationPresenter(url)
        var requestSize = 2
        // Markets answered in any round are cached once the last round is back.
        val received = mutableListOf<MarketInfo>()
        // 请求失败的市场会再次请求
        fun request(marketList: IntArray) {
            // The callback splits the answer into succeeded and failed markets. Successes build up
            // across rounds.
            presenter.requestMarketInfoWithoutUrlChanged(marketList, marketInfoResult(marketList) { succeed, failed ->
                received.addAll(succeed)
                when {
                    // requestSize starts at 2, so the first failure drops it to 1 and retries the
                    // failed markets. A second failure drops it to 0, so the successes received so
                    // far are cached instead.
                    failed.isNotEmpty() && --requestSize > 0 -> request(failed)

                    // The market cache is replaced only when at least one market was received, and
                    // it is written under the saved account name.
                    received.isNotEmpty() -> {
                        AccountUtil.getMarketCache().apply {
                            clear()
                            addAll(received)
                            writeFileCache(BUtils.getApp(), AccountUtil.getAccount(BUtils.getApp()))
                        }
                    }
                }
            })
        }
        request(markets)
        // Returns false only if both rounds had already failed when the first request call came
        // back; otherwise it returns true.
        return requestSize > 0
    }

    /**
     * Posts the mobile number with the fixed channel "12" to the allot endpoint on the source
     * server.
     */
    fun requestAllot(mobile: String, listener: IUpdatable<JSONObject>?) {
        val contentParams = HttpContentParams()
        contentParams.put("mobile", mobile)
        contentParams.put("channel", "12")
        HttpUtils.postJson(APIConfig.getSourceServerPath() + "/allcation/allot",
            contentParams.toString(), object : JSONResponseListener() {
                override fun onSuccess(response: JSONObject?): Boolean {
                    // A null response is passed on as error -1 with an empty message.
                    if (response != null) listener?.onUpdateDataList(listOf(response), 0, "") else listener?.onUpdateError(-1, "")
                    return false
                }
            })
    }

    private fun requestCheckVersion(
        sessionCode: String?,
        channel: String?,
        onNext: (List<CheckVersionBean>) -> Unit
    ) {
        // Each call starts its own coroutine; a failed request hands onNext an empty list.
        viewModelScope.launch(Dispatchers.IO) {
            apiService.getCheckVersion(sessionCode = sessionCode, channel = channel).run {
                onNext(
                    if (isSuccess) {
                        data
                    } else {
                        listOf()
                    }
                )
            }
        }
    }

    /**
     * Checks the version list for the app's channel. Only entries whose channel code matches are
     * logged, and nothing else is stored or posted.
     */
    fun handleCheckVersion(sessionCode: String?){
        viewModelScope.launch(Dispatchers.IO) {
            val channel = AppManager.getChannel()
            requestCheckVersion(sessionCode, channel) {
                it.forEach { bean ->
                    if (bean.channelCode == channel) {
                        LogUtils.DEBUG.i("LoginViewModel", "handleCheckVersion(${bean.isBroker})")
                    }
                }
            }
        }
    }
}
