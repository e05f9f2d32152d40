package com.cyvivio.app.main.search.presenter

import android.content.Context
import android.text.TextUtils

import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.api.ApiResponsibility
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.common.PreferencesConfig
import net.valvarex.quote.sdk.UpdateAdapter
import net.valvarex.quote.sdk.entity.SearchInfo
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.log.LogUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 搜索股票（行情网关的搜索请求）和搜索历史（sp_data 里的 search_history）。
 *
 * Only the answer to the latest text reaches the view: answers to older texts that come back late
 * are dropped, so typing fast never shows the results of an earlier word.
 */
class SearchPresenter(private var view: SearchContract.View?) {

    @Volatile
    private var lastContent = ""

    /**
     * 搜索
     * @param content 代码、名称或拼音
     * @param kind KIND_ALL or KIND_OPTION (期权)
     * @param hkOnly keep only HK stocks in the answer
     */
    fun search(content: String, kind: Int, hkOnly: Boolean) {
        lastContent = content
        val client = ApiResponsibility.client
        if (client == null) {
            // No quote connection yet: nothing can be searched.
            view?.showSearchError(content, "no quote client")
            return
        }
        val listener = object : UpdateAdapter<SearchInfo>() {
            override fun onUpdateDataList(dataList: List<SearchInfo>?, code: Int, message: String?) {
                if (!TextUtils.equals(content, lastContent)) {
                    return
                }
                val stocks = ArrayList<BaseStock>(dataList?.size ?: 0)
                dataList?.forEach {
                    if (!hkOnly || Stocks.isHKStock(it.marketId)) {
                        stocks.add(toStock(it))
                    }
                }
                if (stocks.isEmpty()) {
                    view?.showSearchEmpty(content)
                } else {
                    view?.showSearchResult(content, stocks)
                }
            }

            override fun onUpdateEmptyList(message: String?) {
                if (TextUtils.equals(content, lastContent)) {
                    view?.showSearchEmpty(content)
                }
            }

            override fun onUpdateError(code: Int, message: String?) {
                LogUtils.ERROR.e(TAG, "搜索失败：$content, code=$code, $message")
                if (TextUtils.equals(content, lastContent)) {
                    view?.showSearchError(content, message)
                }
            }
        }
        when (kind) {
            KIND_OPTION -> client.requestSearchingForOption(content, null, null, LIMIT_COUNT, listener)
            else -> client.requestSearching(content, null, null, LIMIT_COUNT, listener)
        }
    }

    /** Forgets the last text, so answers still on the way are dropped. */
    fun cancel() {
        lastContent = ""
    }

    fun onDestroy() {
        cancel()
        view = null
    }

    private fun toStock(info: SearchInfo): BaseStock {
        val stock = BaseStock(info.marketId, info.code ?: "")
        stock.name = info.name
        return stock
    }

    /**
     * 读取搜索历史，最近的在前。The first read after install (or after an old format) drops what
     * is stored and sets the "clear_history" flag, so only history written in this format is read.
     */
    @Synchronized
    fun readHistory(context: Context): MutableList<BaseStock> {
        val sp = PreferencesConfig.PREFERENCE_NAME_DATA
        if (!PreferencesUtils.getBoolean(context, sp, PreferencesConfig.CLEAR_SEARCH_HISTORY, false)) {
            PreferencesUtils.remove(context, sp, PreferencesConfig.SEARCH_HISTORY)
            PreferencesUtils.putBoolean(context, sp, PreferencesConfig.CLEAR_SEARCH_HISTORY, true)
            return ArrayList()
        }
        val list = ArrayList<BaseStock>()
        try {
            val text = PreferencesUtils.getString(context, sp, PreferencesConfig.SEARCH_HISTORY, "")
            if (!TextUtils.isEmpty(text)) {
                val array = JSONArray(text)
                for (i in 0 until array.length()) {
                    val json = array.optJSONObject(i) ?: continue
                    val code = json.optString("code")
                    if (TextUtils.isEmpty(code)) continue
                    val stock = BaseStock(json.optInt("market"), code)
                    stock.name = json.optString("name")
                    list.add(stock)
                }
            }
        } catch (e: Exception) {
            LogUtils.ERROR.e(TAG, "读取搜索历史失败", e)
        }
        return list
    }

    /**
     * 写入搜索历史：the stock goes to the front, an older entry of the same stock is dropped, and
     * at most MAX_HISTORY entries are kept.
     */
    @Synchronized
    fun saveHistory(context: Context, stock: BaseStock) {
        val list = readHistory(context)
        list.removeAll { it.marketId == stock.marketId && TextUtils.equals(it.code, stock.code) }
        list.add(0, stock)
        val array = JSONArray()
        for (item in list.take(MAX_HISTORY)) {
            val json = JSONObject()
            json.put("market", item.marketId)
            json.put("code", item.code)
            json.put("name", item.name ?: "")
            array.put(json)
        }
        PreferencesUtils.putString(context, PreferencesConfig.PREFERENCE_NAME_DATA, PreferencesConfig.SEARCH_HISTORY, array.toString())
    }

    /** 清除搜索历史 */
    @Synchronized
    fun clearHistory(context: Context) {
        PreferencesUtils.remove(context, PreferencesConfig.PREFERENCE_NAME_DATA, PreferencesConfig.SEARCH_HISTORY)
    }

    companion object {
        private const val TAG = "SearchPresenter"
        /** 一次搜索最多显示的数量 */
        const val LIMIT_COUNT = 50
        /** 搜索历史最多保存的数量 */
        const val MAX_HISTORY = 20

        const val KIND_ALL = 0
        const val KIND_OPTION = 1
    }
}
