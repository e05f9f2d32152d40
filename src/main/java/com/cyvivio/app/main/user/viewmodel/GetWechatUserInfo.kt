package com.cyvivio.app.main.user.viewmodel

import com.cyvivio.app.main.user.bean.WxUserInfoBean
import com.cyvivio.common.remote.WxApiService
import com.cyvivio.util.ServerManager
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

/**
 * 获取用户信息
 */
suspend fun getWechatUserInfo(authCode: String, viewModel: LoginViewModel) {
    var response: Response<ResponseBody>
    try {
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            ServerManager.wxAppId, ServerManager.wxSecretId, authCode
        )

        val firstResponse = WxApiService.instance.queryWx(url)
        val wechatResultBody = firstResponse.body()
        if (!firstResponse.isSuccessful || wechatResultBody == null) {
            viewModel.wxLoginInfo.postValue(null)
            return
        }
        val jsonObject = JSONObject(wechatResultBody.string())
        val accessToken = jsonObject.optString("access_token")
        val openId = jsonObject.optString("openid")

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

    try {
        val body = response.body()
        if (response.isSuccessful && body != null) {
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
