package com.cyvivio.app.main.market.feature.presenter

import android.content.Context
import android.graphics.Bitmap
import com.cyvivio.app.main.market.feature.entity.LivingClassDetail
import com.cyvivio.app.main.market.feature.entity.LivingTitle
import com.cyvivio.app.main.user.model.Result
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valvarex.toolkit.listener.IUpdatable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Data of the live pages (all lives, the legacy home's living flow, the live class page): the
 * teachers that give lives, the live class now shown with its views and likes, and liking it, all
 * from the account server. Replies reach the callers on the main thread.
 *
 * Head pictures and chat images are shared through a bitmap cache keyed by URL (get/put), which
 * the legacy home clears when it goes (clear).
 */
class LivingPresenter {

    companion object {
        private val bitmapCache = HashMap<String, Bitmap>()

        /** @return the cached bitmap of this URL, or null. */
        @JvmStatic
        fun get(url: String): Bitmap? = synchronized(bitmapCache) { bitmapCache[url] }

        @JvmStatic
        fun put(url: String, bitmap: Bitmap) {
            synchronized(bitmapCache) { bitmapCache[url] = bitmap }
        }

        /** Drops every cached bitmap. */
        @JvmStatic
        fun clear() {
            synchronized(bitmapCache) { bitmapCache.clear() }
        }

        /**
         * Time of a live message (ms since the epoch): "HH:mm" today, "MM-dd HH:mm" in this year,
         * "yyyy-MM-dd HH:mm" before.
         */
        @JvmStatic
        fun formatTime(time: Long): String {
            val now = Calendar.getInstance()
            val then = Calendar.getInstance().apply { timeInMillis = time }
            val pattern = when {
                now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> "yyyy-MM-dd HH:mm"
                now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) -> "MM-dd HH:mm"
                else -> "HH:mm"
            }
            return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
        }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val api by lazy { UserAuthService(UserAuthApi.getInstance()) }

    /**
     * The teachers that give lives, one tab each (teacher id and name).
     */
    fun requestTeacherList(context: Context?, listener: IUpdatable<LivingTitle>) {
        scope.launch {
            val result = api.getLiveList()
            val titles = result.data?.map { LivingTitle(it.id, it.name.orEmpty()) }
            deliver(result, titles, listener)
        }
    }

    /**
     * The live class now shown on the live page, as a one-element list.
     */
    fun requestLivingClassDetail(context: Context?, listener: IUpdatable<LivingClassDetail>) {
        scope.launch {
            val result = api.getLiveClassDetail()
            deliver(result, result.data?.let { listOf(it) }, listener)
        }
    }

    /**
     * Likes (opt "up") or withdraws the like (opt "down") of class id; the reply is the new like
     * count, as a one-element list.
     */
    fun requestLivingClassZan(context: Context?, id: Int, opt: String, listener: IUpdatable<Int>) {
        scope.launch {
            val result = api.upLiveClass(id, opt)
            deliver(result, result.data?.let { listOf(it) }, listener)
        }
    }

    private suspend fun <T> deliver(result: Result<*>, list: List<T>?, listener: IUpdatable<T>) {
        withContext(Dispatchers.Main) {
            when {
                result.code != 0 -> listener.onUpdateError(result.code, result.msg)
                list.isNullOrEmpty() -> listener.onUpdateEmptyList(result.msg)
                else -> listener.onUpdateDataList(list, result.code, result.msg)
            }
        }
    }
}
