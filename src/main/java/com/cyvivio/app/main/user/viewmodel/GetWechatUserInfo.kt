/*
 * Turns an auth code into a Weixin user profile and posts it on viewModel.wxLoginInfo. The app's
 * API trades the code for an access token and openid, then the Weixin userinfo endpoint is queried
 * with both, and the JSON body is parsed into WxUserInfoBean. A failed token call, a thrown
 * exception, a non-success response and a missing body each post null, so observers must read null
 * as a failed login.
 */
package com.cyvivio.app.main.user.viewmodel

import com.cyvivio.app.main.user.bean.WxUserInfoBean
import com.cyvivio.common.remote.WxApiService
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 获取用户信息
 */
suspend fun getWechatUserInfo(authCode: String, viewModel: LoginViewModel) {
    var response: Response<ResponseBody>
    try {
        // The app's server trades the code for the token: the app secret stays there.
        val token = viewModel.apiService.getAccessToken(authCode).takeIf { it.isSuccess }?.data
        if (token == null) {
            viewModel.wxLoginInfo.postValue(null)
            return
        }
        val accessToken = token.access_token
        val openId = token.openid

        val accessTokenUrl =
            String.format(
                "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                accessToken, openId
            )
        response = WxApiService.instance.queryWx(accessTokenUrl)
    } catch (e: Exception) {
        e.printStackTrace()
        viewModel.wxLoginInfo.postValue(null)
        return
    }

    // A separate try, so that errors while reading or parsing the body also post null instead of
    // escaping the coroutine.
    try {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // string() consumes the OkHttp body, so it is read once and that text is both logged
            // and parsed.
            val bodyStr = body.string()
            LogUtils.DEBUG.e("wx_login", bodyStr)
            val wxUserInfo = JsonUtil.jsonToBean(bodyStr, WxUserInfoBean::class.java)
            viewModel.wxLoginInfo.postValue(wxUserInfo)
        } else {
            viewModel.wxLoginInfo.postValue(null)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        viewModel.wxLoginInfo.postValue(null)
    }
}
