/*
 * Sets the user's avatar to an already uploaded image address and tells the view whether it
 * worked. The request runs on the IO dispatcher and the view is called back on the main thread.
 * After release the view is null and the scope is cancelled, so late replies are dropped.
 */
package com.cyvivio.app.main.user.presenter

import com.cyvivio.app.main.user.contract.UserInfoContract
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 个人资料页的 Presenter：修改头像。
 */
class UserInfoPresenter(private var view: UserInfoContract.View?) : UserInfoContract.Presenter {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val service = UserAuthService(UserAuthApi.instance)

    override fun modifyHeader(url: String) {
        scope.launch {
            val result = withContext(Dispatchers.IO) { service.modifyHeader(url) }
            if (result.isSuccess) {
                view?.modSuccess()
            } else {
                // A null server message is shown as an empty string.
                view?.showMessage(result.message ?: "")
            }
        }
    }

    override fun release() {
        view = null
        scope.cancel()
    }
}
