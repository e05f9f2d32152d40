/*
 * Runs the register and reset-password requests for RegisterResetViewModel and provides the market
 * info callback it uses. registerRequest registers, logs in with the same password, fills in the
 * customer info and loads the post-login config, posting one status on each path. resetPwdRequest
 * posts the server's reply as it is. The callback keeps its retry count in a shared one-element
 * array, so every retry of the same request counts down the same number.
 */
package com.cyvivio.app.main.user.viewmodel

import android.content.Context
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.database.DataBaseManager
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.common.remote.entity.HttpStatus
import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.log.LogUtils

/**
 * 注册：以手机号、验证码和密码注册，成功后用该密码登录并取回登录后的配置
 * （RegisterResetViewModel.getConfig）。结果发给 registerStatus：0 成功，10086 配置获取失败，
 * 其他为服务端返回码。
 */
internal suspend fun registerRequest(
    phone: String,
    viewModel: RegisterResetViewModel,
    verificationCode: String,
    inviteCode: String,
    context: Context,
) {
    val service = UserAuthService(UserAuthApi.instance)
    // A null password value is sent as an empty string.
    val pwd = viewModel.userPwd.value.orEmpty()
    val register = service.mobileRegister(
        mobile = phone,
        password = pwd,
        verifyCode = verificationCode,
        uuid = AppUtil.getUUID(context),
        openId = "",
        picUrl = "",
        nickName = "",
        platform = "1",
        inviteCode = inviteCode,
        region = "",
        androidVersion = AppUtil.getAndroidUVI(context),
        imei = AppUtil.getImei(context),
        model = android.os.Build.MODEL,
        crowId = "",
        channel = BuildConfig.CHANNEL,
        eid = "",
    )
    // When registration fails, the server's code and message are posted and no login is tried.
    if (!register.isSuccess) {
        viewModel.registerStatus.postValue(HttpStatus(register.code, register.message))
        return
    }
    // Registration sends pwd as typed, while the login and the saved user both get pwd.md5.
    val login = service.login(phone, pwd.md5, AppUtil.getUUID(context), APIConfig.getOrgCode())
    val user = login.data?.customerInfo
    // Posts the login's code and message when login fails or returns no customer info.
    if (!login.isSuccess || user == null) {
        viewModel.registerStatus.postValue(HttpStatus(login.code, login.message))
        return
    }
    // The saved user carries the same password form the login used and the session code from this
    // login.
    user.pwd = pwd.md5
    user.sessionCode = login.data?.sessionCode
    user.loginMode = 0
    user.androidVersion = login.data?.extend?.androidVersion
    AccountUtil.setOutdated(false)
    // The database is opened for the customer id only after getConfig returns true. A false result
    // posts 10086 instead of 0.
    if (viewModel.getConfig(user)) {
        DataBaseManager.init(context, AccountUtil.getCustomerId(context))
        viewModel.registerStatus.postValue(HttpStatus(0, ""))
    } else {
        viewModel.registerStatus.postValue(HttpStatus(10086, ""))
    }
}

/**
 * 以验证码重设密码，结果发给 resetPwdStatus（服务端返回码和说明，0 为成功）。
 */
internal suspend fun resetPwdRequest(
    userPwd: String,
    viewModel: RegisterResetViewModel,
    phone: String,
    verificationCode: String,
) {
    // The new password is sent in the same md5 form that login uses.
    val result = UserAuthService(UserAuthApi.instance).changePwdByVerifyCode(phone, userPwd.md5, verificationCode)
    viewModel.resetPwdStatus.postValue(HttpStatus(result.code, result.message))
}

/**
 * 市场信息的回调：成功时把市场信息存入缓存；失败时用 tryTime[0] 计数重试，直到次数用完。
 */
internal fun requestMarketInfoCallback(
    tryTime: IntArray,
    viewModel: RegisterResetViewModel,
    presenter: QuotationPresenter,
    markets: IntArray,
): IUpdatable<MarketInfo> = object : IUpdatable<MarketInfo> {
    override fun onUpdateDataList(list: MutableList<MarketInfo>?, code: Int, msg: String?) {
        // A null or empty list neither changes the cache nor retries.
        if (list.isNullOrEmpty()) return
        val context = BUtils.getApp()
        AccountUtil.getMarketCache().apply {
            // Replaces the cache rather than merging into it, then writes it to a file keyed by
            // the current account.
            clear()
            addAll(list)
            writeFileCache(context, AccountUtil.getAccount(context))
        }
    }

    override fun onUpdateEmptyList(msg: String?) {
        retry()
    }

    override fun onUpdateError(code: Int, msg: String?) {
        LogUtils.DEBUG.e("RegisterResetViewModel", "市场信息请求失败：$code $msg")
        retry()
    }

    private fun retry() {
        // For example, tryTime [3] allows the first request plus two retries: failures take the
        // count to 2, then 1, then 0, and it stops at 0.
        tryTime[0]--
        if (tryTime[0] > 0) {
            // Passes this same callback, so the retry's reply is handled here and shares the
            // counter.
            presenter.requestMarketInfoWithoutUrlChanged(markets, this)
        }
    }
}
