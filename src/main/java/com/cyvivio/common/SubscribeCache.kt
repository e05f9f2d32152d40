package com.cyvivio.common

import android.content.Context
import android.util.Log
import com.cyvivio.app.base.BeanCache
import com.cyvivio.app.main.user.bean.SubscribeConfigBean
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * The rights of the signed-in user in memory (AccountUtil.getSubscribeCache): one
 * SubscribeConfigBean holding the product list of getRightList, kept per account in a cache file.
 *
 * The list is kept exactly as the server sent it; this class never adds a right.
 */
class SubscribeCache : BeanCache<SubscribeConfigBean>() {

    companion object {
        private const val TAG = "SubscribeCache"
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    private val gson = Gson()

    private fun cacheFile(context: Context, fileNameOnly: String?): File =
        File(context.filesDir, "${fileNameOnly.orEmpty()}_subscribe.json")

    /** Writes the first bean's product list to the account's cache file. */
    @Synchronized
    override fun writeFileCache(context: Context, fileNameOnly: String?) {
        try {
            val fun0 = getItem(0)?.getFun() ?: emptyList()
            cacheFile(context, fileNameOnly).writeText(gson.toJson(fun0))
        } catch (e: Exception) {
            Log.e(TAG, "write failed: $e")
        }
    }

    /**
     * Reads the account's cache file. A readable list replaces what is in memory; a missing or
     * damaged file leaves it as it is.
     */
    @Synchronized
    override fun readFileCache(context: Context, fileNameOnly: String?) {
        try {
            val file = cacheFile(context, fileNameOnly)
            if (!file.exists()) {
                return
            }
            val list: List<SubscribeConfigBean.FunBean>? = gson.fromJson(
                file.readText(),
                object : TypeToken<List<SubscribeConfigBean.FunBean>>() {}.type
            )
            if (list != null) {
                beanList.clear()
                beanList.add(SubscribeConfigBean().apply { setFun(list) })
            }
        } catch (e: Exception) {
            Log.e(TAG, "read failed: $e")
        }
    }

    /**
     * Asks the account server for the rights again, in the background, trying up to
     * retryTimes + 1 times. An answer replaces the cache, its file and the stored copy in
     * AccountUtil; when every try fails the cache stays as it was.
     */
    fun requestSubscriptionFromInternet(context: Context, account: String?, sessionCode: String?, retryTimes: Int) {
        val appContext = context.applicationContext ?: context
        scope.launch {
            val service = UserAuthService(UserAuthApi.getInstance())
            for (attempt in 0..retryTimes.coerceAtLeast(0)) {
                val result = service.getRightList(sessionCode.orEmpty())
                if (result.isSuccess) {
                    val bean = SubscribeConfigBean().apply { setFun(result.data ?: emptyList()) }
                    synchronized(this@SubscribeCache) {
                        clear()
                        add(bean)
                        writeFileCache(appContext, account)
                    }
                    AccountUtil.putSubscribeConfig(appContext, bean)
                    return@launch
                }
            }
            Log.e(TAG, "rights not loaded for $account")
        }
    }
}
