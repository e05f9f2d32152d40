/*
 * Requests a login SMS code for a phone number and reports the outcome to the view. getCode builds
 * the number to send, runs the request on the IO dispatcher and calls the view back on the main
 * thread. release drops the view and cancels the scope, so late replies reach no screen.
 */
package com.cyvivio.app.main.user.presenter

import com.cyvivio.app.main.user.contract.CodeLoginContract
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.util.SmsType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 获取登录验证码。大陆区号（86）的号码原样发送，其他区号以 "+区号" 开头。
 */
class CodeLoginPresenter(private var view: CodeLoginContract.View?) : CodeLoginContract.Presenter {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val service = UserAuthService(UserAuthApi.instance)

    override fun getCode(phone: String, tranche: String?) {
        // Trims the area code and drops one leading plus. For example, " +852 " gives "852" and
        // the number sent is "+852" followed by the phone, while an empty or 86 code sends the
        // phone as typed.
        val area = tranche.orEmpty().trim().removePrefix("+")
        val mobile = if (area.isEmpty() || area == "86") phone else "+$area$phone"
        scope.launch {
            val result = withContext(Dispatchers.IO) { service.sendSmsCode(mobile, SmsType.LOGIN.type) }
            if (result.isSuccess) {
                view?.getCodeSuccess()
            } else {
                view?.getCodeFail(result.message ?: "")
            }
        }
    }

    override fun release() {
        view = null
        scope.cancel()
    }
}
