/*
 * Backs the register and reset-password screens and loads account configuration after login. Form
 * fields are held in MutableLiveData, and each network result is posted to its own status LiveData
 * from a coroutine in viewModelScope. getCode, submitResetPwd and submitRegister read the form
 * fields, only log the ones that are empty, and then start their requests. getConfig must run in
 * order: update the session code, resolve server addresses into ServerManager, connect the quote
 * gateway, load market info and the rights list, persist everything, and broadcast
 * "login.success". It returns false when any retried fetch runs out of attempts.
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
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.user.bean.SubscribeConfigBean
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.common.remote.entity.HttpStatus
import com.cyvivio.util.ServerManager
import com.cyvivio.util.SmsType
import net.valvarex.toolkit.log.LogUtils
import kotlinx.coroutines.launch

class RegisterResetViewModel : ViewModel() {

    companion object {
        /**
         * Values for mType; getCode maps SmsType.FORGET_PWD to RESET_PWD and every other type to
         * REGISTER.
         */
        const val REGISTER = 1
        const val RESET_PWD = 2

        /**
         * These replace the server's code in a posted HttpStatus on success, so observers compare
         * against these constants rather than the raw response code.
         */
        const val RES_GET_CODE_SUCCESS = 100
        const val RES_CHECK_CODE_SUCCESS = 200
        const val RES_CHECK_CODE_FAILED = 400

        /**
         * Each retry loop calls once, then retries while the count stays at or above zero. With 3
         * the count goes 2, 1, 0, then -1 and gives up, so there are four calls in total.
         */
        const val RETRY_COUNT = 3

        private const val TAG = "RegisterResetViewModel"

    }

    // 邀请码
    val inviteCode = MutableLiveData<String>()

    // 手机号
    val userMobile = MutableLiveData<String>()

    // 验证码
    val verificationCode = MutableLiveData<String>()

    // 用户密码
    val userPwd = MutableLiveData<String>()

    // 获取验证码异步回调
    val codeStatus = MutableLiveData<HttpStatus>()

    // 校验验证码异步回调
    val checkCodeStatus = MutableLiveData<HttpStatus>()

    // 注册异步回调
    val registerStatus = MutableLiveData<HttpStatus>()

    // 重设密码异步回调
    val resetPwdStatus = MutableLiveData<HttpStatus>()

    // 标识是获取注册验证码还是重设密码验证码，默认是注册验证码
    private var mType = REGISTER

    private val apiService = UserAuthService(UserAuthApi.instance)

    /**
     * 获取短信验证码接口
     * @param use 获取验证码的目的
     */
    fun getCode(use: SmsType) {
        mType = when(use) {
            SmsType.FORGET_PWD -> {
                RESET_PWD
            }
            else -> {
                REGISTER
            }
        }

        // An absent number becomes "", and the empty case is only logged, so the SMS request is
        // still sent.
        val phone = userMobile.value ?: ""
        if (TextUtils.isEmpty(phone)) {
            LogUtils.DEBUG.e(TAG, "==mobile is empty==")
        }
        viewModelScope.launch {
            val result = apiService.sendSmsCode(phone, use.type)
            // A failed response keeps its own code and message; postValue is used so the update is
            // safe whatever thread resumes the coroutine.
            val code = if (result.isSuccess()) RES_GET_CODE_SUCCESS else result.code
            codeStatus.postValue(HttpStatus(code, result.message))
        }
    }

    /**
     * 校验短信验证码接口
     */
    fun checkVerifyCode(code: String, phone: String, inviteCode: String) {
        // The arguments are only logged; success is posted straight away with an empty message,
        // and no request is made.
        LogUtils.DEBUG.e(TAG, "checkVerifyCode($code, $phone, $inviteCode)")
        checkCodeStatus.postValue(HttpStatus(RES_CHECK_CODE_SUCCESS, ""))
    }

    fun submitResetPwd() {
        val phone = userMobile.value ?: ""
        val verificationCode = verificationCode.value ?: ""
        val userPwd = userPwd.value ?: ""
        // Only the first empty field, checked in this order, is logged; none of the branches stops
        // the reset request below.
        when {
            TextUtils.isEmpty(phone) -> {
                LogUtils.DEBUG.e(TAG, "==mobile is empty==")
            }
            TextUtils.isEmpty(verificationCode) -> {
                LogUtils.DEBUG.e(TAG, "==vCode is empty==")
            }
            TextUtils.isEmpty(userPwd) -> {
                LogUtils.DEBUG.e(TAG, "==pwd is empty==")
            }
        }

        viewModelScope.launch {
            // 重设密码
            resetPwdRequest(userPwd, this@RegisterResetViewModel, phone, verificationCode)
        }

    }

    fun submitRegister() {
        val phone = userMobile.value ?: ""
        val verificationCode = verificationCode.value ?: ""
        val inviteCode = inviteCode.value ?: ""
        val userPwd = userPwd.value ?: ""
        // As in submitResetPwd, this only logs the first empty field, and an empty inviteCode is
        // never logged.
        when {
            TextUtils.isEmpty(phone) -> {
                LogUtils.DEBUG.e(TAG, "==mobile is empty==")
            }

            TextUtils.isEmpty(verificationCode) -> {
                LogUtils.DEBUG.e(TAG, "==vCode is empty==")
            }
            TextUtils.isEmpty(userPwd) -> {
                LogUtils.DEBUG.e(TAG, "==pwd is empty==")
            }
        }

        // The application context is taken before launch, so the coroutine holds no screen-scoped
        // reference.
        val context = BUtils.getApp()
        viewModelScope.launch {
            // 注册
            registerRequest(phone, this@RegisterResetViewModel, verificationCode, inviteCode, context)
        }

    }

    /**
     * Returns false if the PC server list or the rights list still fails after RETRY_COUNT
     * retries, or if any market request reports false. The persistence step cannot make it return
     * false, because its exceptions are caught.
     */
    internal suspend fun getConfig(userInfoBean: UserInfoBean): Boolean {

        val context = BUtils.getApp()

        val userName = userInfoBean.loginName
        val sessionCode = userInfoBean.sessionCode
        LogUtils.DEBUG.e(TAG, "getConfig($userName)==>>account=${userInfoBean.account}")
        // 拉取配置
        UserAuthService.updateSessionCode(sessionCode)
        // H5.PC Server配置
        var pcServerResponse = apiService.getPcServerInfo(sessionCode)
        // For example, if the first two calls fail and the third succeeds, tryCount ends at 1 and
        // the loop exits.
        var tryCount = RETRY_COUNT
        while (!pcServerResponse.isSuccess()) {
            tryCount--
            if (tryCount < 0) {
                return false
            }
            pcServerResponse = apiService.getPcServerInfo(sessionCode)
        }
        val urlConfigBean = pcServerResponse.data
        urlConfigBean.sers.forEach { item ->
            if (item != null) {
                // Types 32 (an http address on httpPort), 34, 35 and 36 (ws addresses on
                // serverPort; 36 also sets an http address on the same port) and 512 (bare ip) are
                // stored; other types are ignored here.
                when (item.serverType) {
                    32 -> {
                        val infoServer = "http://" + item.ip + ":" + item.httpPort
                        LogUtils.DEBUG.e("LoginViewModel", "getConfig(infoServer==>>$infoServer)")
                        ServerManager.setInfoServer(infoServer)
                    }
                    34 -> {
                        val quotePlugInServer = "ws://" + item.ip + ":" + item.serverPort
                        LogUtils.DEBUG.e("LoginViewModel", "getConfig(quotePlugInServer==>>$quotePlugInServer)")
                        ServerManager.setPlugInServer(quotePlugInServer)
                    }
                    35 -> {
                        val lHBPlugInServer = "ws://" + item.ip + ":" + item.serverPort
                        LogUtils.DEBUG.e("LoginViewModel", "getConfig(lhbPlugInServer==>>$lHBPlugInServer)")
                        ServerManager.setLHBPlugInServer(lHBPlugInServer)
                    }
                    36 -> {
                        val quotationGatewayServer = "ws://" + item.ip + ":" + item.serverPort
                        ServerManager.setUniformQuotationGatewayServer(quotationGatewayServer)
                        val quotationHttpServer = "http://" + item.ip + ":" + item.serverPort
                        ServerManager.setUniformQuotationGatewayHttpServer(quotationHttpServer)
                        net.valvarex.toolkit.log.LogUtils.DEBUG.e("LoginViewModel", item.toString())
                    }
                    512 -> {
                        ServerManager.setPySortServer(item.ip)
                    }
                }
            }
        }

        // 连接行情网关
        ApiResponsibility.connect(APIConfig.getUniformQuotationGatewayUri(), GlobalConnectionStateAdapter, null)
        // H5地址列表
        val h5AddressResponse = apiService.getH5StaticAddress()
        if (h5AddressResponse.isSuccess()) {
            val h5AddressBean = h5AddressResponse.data
            ServerManager.setH5AddressImp(h5AddressBean)
            // Because this runs after the loop, a successful H5 response overrides the info server
            // set from a type 32 entry.
            val infoServer = h5AddressBean.infoServer // 使用H5地址下发的地址作为info地址
            net.valvarex.toolkit.log.LogUtils.DEBUG.e("LoginViewModel", "getConfig(infoServer==>>${infoServer})")
            ServerManager.setInfoServer(infoServer)
        }

        // Every type 1 server is queried in list order, and the first one that returns false ends
        // the whole method.
        for (server in urlConfigBean.sers) {
            if (server != null && server.serverType == 1) {
                val url = "http://" + server.ip + ":" + server.httpPort
                if (!requestMarketInfo(url)) {
                    return false
                }
            }
        }

        // 拉取用户的权限列表
        var rightsListResponse = apiService.getRightList(sessionCode)
        tryCount = RETRY_COUNT
        while (!rightsListResponse.isSuccess()) {
            tryCount--
            if (tryCount < 0) {
                // The subscribe cache is emptied before the method fails, so no earlier rights
                // stay cached.
                AccountUtil.getSubscribeCache().clear()
                return false
            }
            rightsListResponse = apiService.getRightList(sessionCode)
        }

        val bean = SubscribeConfigBean()
        bean.`fun` = rightsListResponse.data
        AccountUtil.getSubscribeCache().clear()
        AccountUtil.getSubscribeCache().add(bean)
        // The rights cache is written to a file keyed by loginName; it is cleared and holds only
        // this bean.
        AccountUtil.getSubscribeCache().writeFileCache(context, userName)
        // Any exception in this block is printed and swallowed; the finally block still broadcasts
        // and refreshes, and the method returns true.
        try {
            AccountUtil.onLogin(context, userInfoBean)
            bean.let {
                AccountUtil.putSubscribeConfig(context, it)
                LogUtils.DEBUG.i("Subscribe", "写入APP权限信息完成1")
            }
            urlConfigBean?.let {
                for (serverInfo in it.sers) {
                    // Each server copies the response-level flag, and its error mark is reset
                    // before the list is saved.
                    serverInfo.flag = it.flag
                    serverInfo.isErrServer =  false
                }
                MarketUtils.fill(it.bms, it.ums)
                AccountUtil.putAllUrlConfig(context, it.sers)
                AccountUtil.putAllMarketConfig(context, it.responseString)
                LogUtils.DEBUG.i("Subscribe", "写入APP服务器、市场信息完成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            AppUtil.sendLocalBroadcast(context, "login.success")
            // An empty loginName falls back to account, and then to "" when account is null.
            val account = if (TextUtils.isEmpty(
                    userName)
            ) userInfoBean.account ?: "" else userName
            // 刷新自选行情数据
            NewOptionalPresenter.getCache().readFileCache(context, account)
            NewOptionalPresenter(null).queryGroup(context)
        }
        return true
    }

    /**
     * 请求市场信息
     *
     * @param url 市场服务器地址
     * @return 剩余重试次数大于0时返回true
     */
    private fun requestMarketInfo(url: String): Boolean {
        // The single-element array lets the callback change the retry count in place. The result
        // reads it as soon as the request call returns, so if nothing has decremented it by then
        // it is still 3 and the method returns true.
        val markets = MarketUtils.getMarkets()
        val mTryTime = intArrayOf(RETRY_COUNT)
        val presenter = QuotationPresenter(url)
        presenter.requestMarketInfoWithoutUrlChanged(markets,
            requestMarketInfoCallback(mTryTime, this, presenter, markets))
        return mTryTime[0] > 0
    }
}
