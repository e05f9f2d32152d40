/*
 * After login, loads the server list, the rights list and the user info for the session in
 * beanUserInfoBean, and stores them locally. The server list and the rights list are each tried up
 * to three times. A loaded server list sets ServerManager addresses, connects the quotation
 * gateway, loads H5 addresses and requests market info. User info, rights and servers are then
 * saved through AccountUtil, and the finally block reads the optional cache even when earlier
 * steps threw.
 */
package com.cyvivio.app.main.user.viewmodel

import android.text.TextUtils
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.api.ApiResponsibility
import com.cyvivio.app.main.api.GlobalConnectionStateAdapter
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.user.bean.LoginRes
import com.cyvivio.app.main.user.bean.SubscribeConfigBean
import com.cyvivio.app.main.user.bean.UrlConfigBean
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.app.main.user.model.Result
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.util.ServerManager
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.ThreadUtils

internal suspend fun  LoginViewModel.getSetConfig(
    beanUserInfoBean:UserInfoBean?
){
    var application = BUtils.getApp()
    var loginName = beanUserInfoBean?.loginName ?: ""
    var sessionCode = beanUserInfoBean?.sessionCode ?: ""

    var get: Result<UrlConfigBean>? = null
    var urlConfigBean: UrlConfigBean? = null
    var subscribeConfig: SubscribeConfigBean? = null
    var result: Result<LoginRes>? = null

    LogUtils.DEBUG.e("LoginViewModel","getConfig($loginName, ***)==>>account=${beanUserInfoBean?.account}")
    // A null bean leaves loginName and sessionCode empty; the session code is set here before the
    // first request below.
    UserAuthService.updateSessionCode(sessionCode)
    //获取pc的服务器数据
    var tryCount = 3
    // urlConfigBean is set only on a successful attempt, so after three failures it stays null and
    // the whole server block below is skipped.
    while (tryCount > 0) {
        tryCount--
        get = apiService.getPcServerInfo(sessionCode)
        if (get.isSuccess) {
            urlConfigBean = get.data
            break
        }
    }

    urlConfigBean?.apply {
        sers?.forEach {
            it ?: return@forEach
            // Each listed serverType writes its own ServerManager field and other types are
            // ignored; a later entry of the same type overwrites an earlier one.
            when (it.serverType) {
                34 -> {
                    ServerManager.plugInServer = "ws://${it.ip}:${it.serverPort}".also {
                        LogUtils.DEBUG.e("LoginViewModel", "getConfig(quotePlugInServer==>>$it)")
                    }
                }

                35 -> {
                    ServerManager.setLHBPlugInServer(
                        "ws://${it.ip}:${it.serverPort}".also {
                            LogUtils.DEBUG.e("LoginViewModel", "getConfig(lhbPlugInServer==>>$it)")
                        })
                }

                36 -> {
                    ServerManager.uniformQuotationGatewayServer =
                        "ws://${it.ip}:${it.serverPort}"
                    ServerManager.uniformQuotationGatewayHttpServer =
                        "http://${it.ip}:${it.serverPort}"
                    LogUtils.DEBUG.e("LoginViewModel", "$it")
                }

                512 -> {
                    ServerManager.pySortServer = it.ip
                }
            }
        }
        // Reached only with a loaded server list, after the loop above has set the ServerManager
        // addresses.
        ApiResponsibility.connect(
            APIConfig.getUniformQuotationGatewayUri(),
            GlobalConnectionStateAdapter,
            null
        )
        // get has succeeded whenever urlConfigBean is non-null, so this runs; inside the H5 run
        // block data is the H5 response, elsewhere it is the UrlConfigBean.
        get?.takeIf { it.isSuccess }?.apply {
            //下载h5地址
            apiService.getH5StaticAddress().takeIf { it.isSuccess }
                ?.run {
                    ServerManager.h5AddressImp = data
                    ServerManager.infoServer = data.infoServer.also {
                        LogUtils.DEBUG.e("LoginViewModel", "getConfig(infoServer==>>$it)")
                    }
                }
            val res = data.sers
            res?.forEach {
                // Market info is requested at httpPort, not serverPort, once for each type 1
                // server.
                if (it != null && it.serverType == 1) {
                    requestMarketInfo(
                        "http://" + it.ip + ":" + it.httpPort
                    )
                }
            }
        }
    }

    tryCount = 3
    // On success the cache is replaced and written under loginName; after the third failure it is
    // only cleared and subscribeConfig stays null.
    while (tryCount > 0) {
        tryCount--
        val rightList = apiService.getRightList(sessionCode)
        if (rightList.isSuccess) {
            subscribeConfig = SubscribeConfigBean()
            subscribeConfig.`fun` = rightList.data
            AccountUtil.getSubscribeCache().clear()
            AccountUtil.getSubscribeCache().add(subscribeConfig)
            AccountUtil.getSubscribeCache().writeFileCache(application, loginName)
            break
        } else if (tryCount == 0) {
            AccountUtil.getSubscribeCache().clear()
        }
    }

    try {
        //get user info
        try {
            // A failure is only printed; result stays null and the customer info save below is
            // skipped.
            result = apiService.getUserInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            //1、保存登录信息
            result?.data?.customerInfo?.run {
                // Password and session code come from the login bean, not the response; a missing
                // bean id saves customer id 0.
                pwd = beanUserInfoBean?.pwd ?: ""
                this.sessionCode = beanUserInfoBean?.sessionCode ?: ""
                AccountUtil.onLogin(application, this)
                AccountUtil.saveCustomerId(application, beanUserInfoBean?.id ?: 0)
            }
            // Null when all rights attempts failed, so no subscribe config is stored then.
            subscribeConfig?.run {
                AccountUtil.putSubscribeConfig(application, this)
                LogUtils.DEBUG.i("Subscribe", "写入APP权限信息完成1")
            }
            //2、保存连接服务器信息
            urlConfigBean?.apply {
                // Before saving, each server gets the config's flag and is marked as not failing.
                sers.forEach {
                    it.flag = flag
                    it.isErrServer = false
                }
                MarketUtils.fill(bms, ums)
                AccountUtil.putAllUrlConfig(application,sers)
                AccountUtil.putAllMarketConfig(application,responseString)
                LogUtils.DEBUG.i("Subscribe", "写入APP服务器、市场信息完成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } finally {
        //readCache
        //登录名为空时使用账号
        val account = if (TextUtils.isEmpty(loginName)) beanUserInfoBean?.account ?: "" else loginName
        ThreadUtils.requestSync {
            NewOptionalPresenter.cache.readFileCache(application, account)
            NewOptionalPresenter(null).queryGroup(application)
        }
    }
}
