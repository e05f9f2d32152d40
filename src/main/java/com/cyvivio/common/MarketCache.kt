package com.cyvivio.common

import android.content.Context
import android.util.Log
import com.cyvivio.app.base.BeanCache
import com.cyvivio.app.main.market.quotation.entity.MarketInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * The markets' information (trading sessions, clearing time, holidays) fetched at login
 * (AccountUtil.getMarketCache), kept per account in a cache file. Markets read back from the file
 * are marked as such (MarketInfo.isFromCacheFile).
 */
class MarketCache : BeanCache<MarketInfo>() {

    companion object {
        private const val TAG = "MarketCache"
    }

    private val gson = Gson()

    private fun cacheFile(context: Context, fileNameOnly: String?): File =
        File(context.filesDir, "${fileNameOnly.orEmpty()}_markets.json")

    @Synchronized
    fun addAll(markets: Collection<MarketInfo>?) {
        markets?.forEach { add(it) }
    }

    @Synchronized
    override fun writeFileCache(context: Context, fileNameOnly: String?) {
        try {
            cacheFile(context, fileNameOnly).writeText(gson.toJson(ArrayList(beanList)))
        } catch (e: Exception) {
            Log.e(TAG, "write failed: $e")
        }
    }

    /**
     * Reads the account's cache file; a readable list replaces what is in memory.
     */
    @Synchronized
    override fun readFileCache(context: Context, fileNameOnly: String?) {
        try {
            val file = cacheFile(context, fileNameOnly)
            if (!file.exists()) {
                return
            }
            val list: List<MarketInfo>? = gson.fromJson(file.readText(), object : TypeToken<List<MarketInfo>>() {}.type)
            if (list != null) {
                beanList.clear()
                list.forEach {
                    it.setFromCacheFile(true)
                    beanList.add(it)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "read failed: $e")
        }
    }
}
