/*
 * Forwards every login method to one LoginViewModel and passes its loginStatus on to the view. The
 * single observer is attached with observeForever when the presenter is built, so it has no
 * lifecycle owner and stays active until release removes it and drops the view; after that no
 * result reaches the page.
 */
package com.cyvivio.app.main.launcher.presenter

import androidx.lifecycle.Observer
import com.cyvivio.app.main.launcher.contract.LauncherContract
import com.cyvivio.app.main.user.viewmodel.LoginViewModel
import com.cyvivio.common.remote.entity.HttpStatus

/**
 * 登录的 Presenter：各种登录方式都交给 LoginViewModel 完成（登录、取回配置、初始化用户数据库），
 * 结果转给 View。须在主线程创建，页面销毁时调用 release。
 */
class LauncherPresenter(private var view: LauncherContract.View?) : LauncherContract.Presenter {

    private val viewModel = LoginViewModel()

    private val observer = Observer<HttpStatus> { status ->
        if (status.isSuccess) {
            view?.loginSuccess()
        } else {
            // The status code fills both errorHint and code, and a null message becomes an empty
            // string.
            view?.showMessage(status.code, status.code, status.message.orEmpty())
        }
    }

    init {
        // An observeForever observer is held by the LiveData until it is removed, so release has
        // to run or the view model keeps this presenter and its view reachable.
        viewModel.loginStatus.observeForever(observer)
    }

    override fun autoLogin() {
        viewModel.autoLogin()
    }

    override fun login(account: String, pwd: String) {
        viewModel.login(account, pwd)
    }

    override fun codeLogin(mobile: String, code: String, openId: String?, nickname: String?, headImgUrl: String?) {
        // A null or empty openId means a plain SMS login; otherwise oneKeyLogin also binds the
        // WeChat account, with a null nickname or avatar passed as an empty string.
        if (openId.isNullOrEmpty()) {
            viewModel.codeLogin(mobile, code)
        } else {
            viewModel.oneKeyLogin("", mobile, code, openId, nickname.orEmpty(), headImgUrl.orEmpty(), "1")
        }
    }

    override fun wxLogin(openId: String) {
        viewModel.wxLogin(openId)
    }

    override fun release() {
        viewModel.loginStatus.removeObserver(observer)
        view = null
    }
}
