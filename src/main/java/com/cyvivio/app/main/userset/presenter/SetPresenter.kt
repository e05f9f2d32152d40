package com.cyvivio.app.main.userset.presenter

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.userset.bean.VersionBean
import com.cyvivio.app.main.userset.contract.SetContract
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 版本检查：向账号服务查询最新版本，与当前版本（APIConfig.getVersion()）比较后交给 View。
 */
class SetPresenter(private var view: SetContract.View?) : SetContract.Presenter {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val service = UserAuthService(UserAuthApi.instance)

    override fun getNewestVersion() {
        scope.launch {
            val result = withContext(Dispatchers.IO) { service.getNewestVersion(null, APIConfig.getVersion()) }
            val current = APIConfig.getVersion()
            val bean = result.data
            if (result.isSuccess && bean != null && needUpdate(bean)) {
                view?.showNewestVersion(bean.versionNumber, true)
            } else {
                view?.showNewestVersion(current, false)
            }
        }
    }

    override fun getVersion() {
        scope.launch {
            val result = withContext(Dispatchers.IO) { service.getNewestVersion(null, APIConfig.getVersion()) }
            val bean = result.data
            if (result.isSuccess && bean != null) {
                view?.hintUpdate(bean, isForce(bean), needUpdate(bean))
            } else {
                view?.showMessage(result.message ?: "")
            }
        }
    }

    override fun release() {
        view = null
        scope.cancel()
    }

    companion object {

        /**
         * 最新版本号高于当前版本时需要升级。
         */
        @JvmStatic
        fun needUpdate(bean: VersionBean): Boolean =
            compareVersion(bean.versionNumber, APIConfig.getVersion()) > 0

        /**
         * 当前版本低于服务端给出的必须升级版本号时强制升级。
         */
        @JvmStatic
        fun isForce(bean: VersionBean): Boolean {
            val force = bean.forceUpgradeVerNumber
            return !force.isNullOrEmpty() && needUpdate(bean) &&
                compareVersion(force, APIConfig.getVersion()) > 0
        }

        /**
         * 按点分的数字段逐段比较版本号，非数字段（如渠道后缀 "vivo"）不参与比较，
         * 缺少的段按 0 计。返回值大于 0 表示 a 较新，例如 "1.5.15" 比 "1.5.14.vivo" 新。
         */
        @JvmStatic
        fun compareVersion(a: String?, b: String?): Int {
            val x = numbers(a)
            val y = numbers(b)
            for (i in 0 until maxOf(x.size, y.size)) {
                val diff = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (diff != 0) return diff
            }
            return 0
        }

        private fun numbers(version: String?): List<Int> =
            version.orEmpty().trim().removePrefix("v").removePrefix("V").split('.')
                .mapNotNull { it.trim().toIntOrNull() }
    }
}
