/*
 * Logs in with account and password, posting the outcome to loginStatus as an HttpStatus. The
 * password is MD5-hashed only when isClearText is set, then sent with the device UUID and org
 * code. On success the returned customer record gets the session code, login mode 0 and the sent
 * password, and a version check starts. getConfig then decides whether the login completes: only
 * then is the password optionally saved and the per-customer database opened.
 */
package com.cyvivio.app.main.user.viewmodel

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.base.CyvivioApplication
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.database.DataBaseManager
import com.cyvivio.common.remote.entity.HttpStatus
import com.cyvivio.util.inEncryptMD5
import com.dztech.util.EncryptUtil

/**
 * 用户登录请求接口和处理流程
 */
suspend fun login(isClearText: Boolean, pwd: String, viewModel: LoginViewModel, account: String, context: CyvivioApplication) {
    var password: String
    if (isClearText)
        password = pwd.inEncryptMD5()
    else
        password = pwd
    val result = viewModel.apiService.login(
        mobile = account,
        pwd = password,
        uuid = AppUtil.getUUID(context),
        orgCode = APIConfig.getOrgCode())

    if (result.isSuccess == false){
        viewModel.loginStatus.postValue(HttpStatus(result.code, result.message))
        return
    }
    AccountUtil.setOutdated(false)
    result.data?.customerInfo?.let {
        it.sessionCode = result.data.sessionCode
        it.beginDate = result.data.customerInfo!!.beginDate
        it.loginMode = 0
        it.pwd = password
        it.androidVersion = result.data.extend!!.androidVersion
        viewModel.handleCheckVersion(it.sessionCode.orEmpty())
    }

    if (viewModel.getConfig(result.data)) {
        if (AccountUtil.isSavePwd(context)){
            // Encrypts the pwd argument as given, not the hashed password, with a key derived from
            // the MD5 of the account.
            val encryptPwd = AppUtil.simpleEncryptAES(EncryptUtil.encryptByMd5(account), pwd)
            AccountUtil.saveAESPwd(context, encryptPwd)
        }

        // Opened before status 0 is posted, so observers of a successful login find the customer's
        // database ready.
        DataBaseManager.init(context, AccountUtil.getCustomerId(context))
        viewModel.loginStatus.postValue(HttpStatus(0, ""))
    } else {
        // When getConfig fails, no password is saved and no database is opened.
        viewModel.loginStatus.postValue(HttpStatus(10086, ""))
    }
}
