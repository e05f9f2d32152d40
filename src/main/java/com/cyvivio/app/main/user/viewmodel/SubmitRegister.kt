/*
 * Registers a new account and posts the outcome to registerStatus. A failed response posts the
 * server's code and message. Otherwise getConfig picks between status 0 and status 10086. On
 * success a version check starts, and the returned androidVersion is copied into AppManager,
 * MainMenuSource and SubscribeUtils.
 */
package com.cyvivio.app.main.user.viewmodel

import com.cyvivio.app.MainMenuSource
import com.cyvivio.app.base.CyvivioApplication
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.common.remote.entity.HttpStatus
import com.cyvivio.util.AppManager
import com.cyvivio.util.inEncryptMD5

suspend fun submitRegister(pwd: String, viewModel: LoginViewModel, phone: String, code: String, inviteCode: String, context: CyvivioApplication) {
    // Always hashed here, unlike login, which hashes only when isClearText is set.
    val password = pwd.inEncryptMD5()
    val result = viewModel.apiService.register(mobile = phone, password = password, inviteCode = inviteCode, captcha = code, uuid = AppUtil.getUUID(context))
    if (result.isSuccess == false) {
        viewModel.registerStatus.postValue(HttpStatus(result.code, result.message))
        return
    }
    AccountUtil.setOutdated(false)
    if (viewModel.getConfig(result.data)) {
        viewModel.registerStatus.postValue(HttpStatus(0, ""))
        viewModel.handleCheckVersion(result.data?.sessionCode.orEmpty())
        AppManager.mAndroidVersion = result.data.extend!!.androidVersion
        MainMenuSource.mAndroidVersion = result.data.extend!!.androidVersion
        SubscribeUtils.mAndroidVersion = result.data.extend!!.androidVersion
    } else {
        viewModel.registerStatus.postValue(HttpStatus(10086, ""))
    }
}
