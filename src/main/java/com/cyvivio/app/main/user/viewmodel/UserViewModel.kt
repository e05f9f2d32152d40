/*
 * Holds the personal center's user info, banner and coin balance as LiveData, and runs their
 * requests and the avatar change on the IO dispatcher in viewModelScope, so they stop when the
 * ViewModel is cleared. Each request runs off the main thread and publishes with postValue. On
 * failure, userInfo and the coin balance keep their last value and the banner posts null. The
 * avatar change always posts the server's code and message.
 */
package com.cyvivio.app.main.user.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivio.app.main.user.bean.BannerInfo
import com.cyvivio.app.main.user.bean.LeCoinBean
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.common.remote.entity.HttpStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 个人中心的数据：用户信息、个人中心广告图、乐币余额，以及修改头像。
 */
class UserViewModel : ViewModel() {

    companion object {
        /** 个人中心广告位 */
        const val USER_BANNER_POSITION = 2
    }

    private val api = UserAuthService(UserAuthApi.instance)

    /** 最新的用户信息；请求失败时不更新 */
    val userInfo = MutableLiveData<UserInfoBean?>()

    /**
     * Exposed only as LiveData through getUserBanner, so outside code cannot set it.
     */
    private val userBanner = MutableLiveData<List<BannerInfo>?>()

    /**
     * Exposed only as LiveData through getLeCoinData.
     */
    private val leCoinData = MutableLiveData<LeCoinBean?>()

    /** 修改头像的结果 */
    val modifyHeadResult = MutableLiveData<HttpStatus?>()

    fun getUserBanner(): LiveData<List<BannerInfo>?> = userBanner

    fun getLeCoinData(): LiveData<LeCoinBean?> = leCoinData

    /**
     * 请求用户信息，会话内保存的密码、会话码等本地字段由调用方合并保存。
     */
    fun requestUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = api.getUserInfo()
            val info = result.data?.customerInfo
            // Requires both a success code and customerInfo; a successful reply without
            // customerInfo leaves the old value in place.
            if (result.isSuccess && info != null) {
                userInfo.postValue(info)
            }
        }
    }

    /**
     * 请求个人中心广告位的广告图；请求失败时发出 null。
     */
    fun getUserBanner_2() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = api.getBanner(USER_BANNER_POSITION)
            // A successful reply without data posts an empty list, so observers can tell no
            // banners (empty) from a failed request (null).
            userBanner.postValue(if (result.isSuccess) result.data ?: emptyList() else null)
        }
    }

    fun requestGetMyLeCoin() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = api.getMyLeCoin()
            // A successful reply with null data still posts null.
            if (result.isSuccess) {
                leCoinData.postValue(result.data)
            }
        }
    }

    /**
     * 把已上传的头像地址设为用户头像。
     */
    fun modifyHeader(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = api.modifyHeader(url)
            modifyHeadResult.postValue(HttpStatus(result.code, result.message))
        }
    }
}
