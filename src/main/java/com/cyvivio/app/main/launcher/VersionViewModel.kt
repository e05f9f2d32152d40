/*
 * Checks the server for the newest app version and reads locally stored indicator data on the IO
 * dispatcher, publishing results through LiveData. getNewestVersion compares the server's answer
 * using SetPresenter and maps it to the companion codes, which readers of versionRes switch on.
 * getIndexVersion posts the local daily indicator file version. readTrendIndexFileData caches the
 * trend group as JSON in preferences. Failures in the two file readers are only logged.
 */
package com.cyvivio.app.main.launcher

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.index.IndexManager
import com.cyvivio.app.main.user.model.Result
import com.cyvivio.app.main.userset.presenter.SetPresenter
import com.cyvivio.common.ThemeUtil
import com.cyvivio.common.ext.IndexCacheType
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.log.LogUtils

/**
 * 版本检查和指标文件版本。
 *
 * 版本检查的结果以 Result 发给 versionRes，code 含义：
 * 777 必须升级、888 可选升级（data 为 VersionBean），999 已是最新版本，
 * 666 有新版本（message 为新版本号，仅用于显示），555 已是最新（仅用于显示），
 * 其他为请求失败（服务端返回码和说明）。
 */
class VersionViewModel : ViewModel() {

    companion object {
        private const val TAG = "VersionViewModel"

        const val CODE_FORCE_UPDATE = 777
        const val CODE_OPTIONAL_UPDATE = 888
        const val CODE_NEWEST = 999
        const val CODE_LABEL_NEW_VERSION = 666
        const val CODE_LABEL_NEWEST = 555
    }

    /**
     * postValue is used because the work runs on the IO dispatcher; observers receive the value on
     * the main thread.
     */
    val versionRes = MutableLiveData<Result<Any?>>()

    /** 本地指标文件的版本号 */
    val indexVersionData = MutableLiveData<String>()

    private val service = UserAuthService(UserAuthApi.instance)

    /**
     * 查询最新版本。
     * @param onlyLabel 为 true 时只给出用于显示的结果（666/555）；否则给出升级结果（777/888/999）。
     * @param silent 为 true 时已是最新或请求失败都不发结果，只在需要升级时发出。
     */
    fun getNewestVersion(onlyLabel: Boolean, silent: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // The current version is sent with the request and is the message of the 555 and 999
            // results.
            val current = APIConfig.getVersion()
            val result = service.getNewestVersion(null, current)
            val bean = result.data
            if (!result.isSuccess || bean == null) {
                LogUtils.DEBUG.d(TAG, "版本检查失败：${result.code} ${result.message}")
                // In label mode a failure still posts 555 with the current version, so the label
                // always gets a value; a silent non-label failure posts nothing.
                if (onlyLabel) {
                    versionRes.postValue(Result(CODE_LABEL_NEWEST, current, null))
                } else if (!silent) {
                    versionRes.postValue(Result(result.code, result.message, null))
                }
                return@launch
            }
            val needUpdate = SetPresenter.needUpdate(bean)
            // Order matters: the label cases come first, so onlyLabel never yields 777, 888 or
            // 999, and force is checked before optional. With onlyLabel false, silent true and no
            // update needed, no branch posts anything.
            when {
                onlyLabel && needUpdate -> versionRes.postValue(Result(CODE_LABEL_NEW_VERSION, bean.versionNumber, bean))
                onlyLabel -> versionRes.postValue(Result(CODE_LABEL_NEWEST, current, bean))
                needUpdate && SetPresenter.isForce(bean) -> versionRes.postValue(Result(CODE_FORCE_UPDATE, bean.versionNumber, bean))
                needUpdate -> versionRes.postValue(Result(CODE_OPTIONAL_UPDATE, bean.versionNumber, bean))
                !silent -> versionRes.postValue(Result(CODE_NEWEST, current, bean))
            }
        }
    }

    /**
     * 读取本地日线指标文件的版本号，发给 indexVersionData。
     */
    fun getIndexVersion() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val context = com.cyvivio.common.BUtils.getApp()
                // Takes the context from BUtils.getApp rather than from a caller.
                indexVersionData.postValue(IndexCacheUtils.readIndexFileVersion(context))
            } catch (e: Exception) {
                LogUtils.DEBUG.e(TAG, "读取指标版本失败：$e")
            }
        }
    }

    /**
     * 读取分时指标分组：有新的分组数据时缓存起来，供分时图按名称查找指标。
     */
    fun readTrendIndexFileData(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val group = IndexManager.getManager().getGroup(context, ThemeUtil.isTW(context), IndexCacheType.DEFAULT_TREND)
                // Only non-empty group data replaces the cached group, so an earlier cache stays
                // when the read returns nothing.
                if (!TextUtils.isEmpty(group.data)) {
                    PreferencesUtils.putString(context, IndexCacheUtils.SP_GROUP_TREND, IndexCacheUtils.KEY_GROUP_TREND,
                        JsonUtil.beanToJson(group))
                }
            } catch (e: Exception) {
                // The error is only logged; nothing is posted.
                LogUtils.ERROR.loge("读取分时指标文件失败。", e)
            }
        }
    }
}
