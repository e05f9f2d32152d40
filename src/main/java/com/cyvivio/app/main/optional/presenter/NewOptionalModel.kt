/*
 * Wraps the server's "/self" endpoints for watchlist groups (query, add, delete, rename, reorder)
 * and for stocks inside those groups (add, delete, reorder, move, pin, existence check). Each
 * public method copies the current session code into the shared headMap, builds a form holding
 * sessionCode and language plus its own fields, and POSTs it to APIConfig's server path plus an
 * endpoint constant through HttpUtils. Each result reaches the caller through a callback carrying
 * the listener's code and message. On the error path, the code and message go first to the
 * inherited handleForceOffline and then to the callback. queryGroup alone also broadcasts an
 * OptionalEvent and writes the presenter cache before calling back.
 */
package com.cyvivio.app.main.optional.presenter

import android.content.Context
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.optional.entity.AddGroupResult
import com.cyvivio.app.main.optional.entity.AddOptionalParam
import com.cyvivio.app.main.optional.entity.NewOptionalBean
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import com.cyvivio.app.main.user.model.AbstractModel
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.event.OptionalEvent
import com.dztech.http.HttpContentParams
import com.dztech.http.HttpUtils
import com.dztech.http.VolleyResponseListener
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.ThreadUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * 新自选服务请求
 */
class NewOptionalModel(var language: String) : AbstractModel() {

    /**
     * A single map instance is handed to every HttpUtils.post call from this model. Each request
     * overwrites its "sessionCode" entry just before sending, so the header always carries the
     * session code read at the latest call.
     */
    private val headMap = mutableMapOf<String, String>()

    /**
     * Plain string concatenation with no separator added: the server path followed by a constant
     * such as "/self/queryGroup" from the companion object.
     */
    private fun getUrl(api: String): String {
        return APIConfig.getServerPath() + api
    }

    /**
     * A null session code from AccountUtil becomes "", so both the header map and the form always
     * receive a non-null String.
     */
    private fun getSessionCode(context: Context) = AccountUtil.getSessionCode(context) ?: ""


    /**
     * 查询自选分组
     */
    fun queryGroup(context: Context, callback: (List<NewOptionalGroup>, Int, String) -> Unit) {
        // The session code is sent twice, once as a request header and once as a form field, and
        // every method here repeats this pairing.
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
        }
        HttpUtils.post(getUrl(QUERY_GROUP), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {

                        // The event post, cache write and callback all run inside the block given
                        // to ThreadUtils.doSyncInBackground. The callback therefore runs wherever
                        // that block runs, not necessarily on the thread that delivered the
                        // response.
                        ThreadUtils.doSyncInBackground{
                            // A null response or a missing or non-array "data" field leaves
                            // dataArray null. The cache write below then stores an empty JSONArray
                            // instead.
                            val dataArray = response?.optJSONArray("data")
                            // 发送更新事件
                            val event = OptionalEvent(1,
                                    0, dataArray)
                            // The event is posted before parsing, so subscribers receive the raw
                            // array even when the parsed group list turns out empty.
                            EventBus.getDefault().post(event)
                            // 写入缓存
                            NewOptionalPresenter.cache.write(BUtils.getApp(), dataArray ?: JSONArray())

                            val groups = JsonUtil.jsonToBeanList(dataArray, NewOptionalGroup::class.java)
                            // A non-empty list is passed on with the server's code and message
                            // unchanged.
                            if(groups.isNotEmpty()){
                                callback(groups, code, message)
                            }else{
                                // When no groups parse, the callback gets an empty list and code
                                // 2018 in place of the listener's code, while keeping the
                                // listener's message.
                                val code = 2018
                                val message = message
                                callback(emptyList(), code, message)
                            }
                        }
                    }

                    // Failures return an empty group list. A null message is replaced by "Error",
                    // because this callback's message parameter is non-null.
                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(emptyList(), code, msg ?: "Error")
                    }
                })
    }

    fun addGroup(context: Context, groupName: String, callback: (AddGroupResult?, Int, String?) -> Unit) {
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
            put("name", groupName)
        }
        HttpUtils.post(getUrl(ADD_GROUP), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {
                        // The whole response object is parsed, not its "data" field. With a null
                        // response, Kotlin's nullable toString passes the text "null" to JsonUtil.
                        val group = JsonUtil.jsonToBean(response.toString(),
                                AddGroupResult::class.java)
                        callback(group, code, message)
                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(null, code, msg)
                    }
                })
    }

    /**
     * Success reports only the listener's code and message; the response body is not read.
     */
    fun deleteGroup(context: Context, groupId: Int, callback: (Int, String?) -> Unit) {
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
            put("id", groupId)
        }
        HttpUtils.post(getUrl(DELETE_GROUP), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {
                        callback(code, message)
                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(code, msg)
                    }
                })
    }

    fun modifyGroup(context: Context, groupId: Int, newGroupName: String, callback: (Int, String?) -> Unit) {
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
            put("id", groupId)
            put("name", newGroupName)
        }
        HttpUtils.post(getUrl(MODIFY_GROUP), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {
                        callback(code, message)
                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(code, msg)
                    }
                })
    }

    /**
     * groupIds is sent as one prebuilt string under "ids", so its format is decided entirely by
     * the caller.
     */
    fun sortGroup(context: Context, groupIds: String, callback: (Int, String?) -> Unit) {
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
            put("ids", groupIds)
        }
        HttpUtils.post(getUrl(SORT_GROUP), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {
                        callback(code, message)
                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(code, msg)
                    }
                })
    }

    /**
     * The target groups go as a JSON array of ints. The stocks use the keys "marketCode" and
     * "stockCode", unlike deleteOrSortStock and moveStock, which use the default keys "market" and
     * "code".
     */
    fun addStock(context: Context, list: List<AddOptionalParam>,
                 groupIds: List<Int>, callback: (List<NewOptionalBean>, Int, String?) -> Unit) {
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
            put("groupIds", JSONArray(groupIds))
            put("stocks", createStockParams(list, "marketCode", "stockCode"))
        }
        HttpUtils.post(getUrl(ADD_STOCK), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {
                        try {
                            // A null response makes the !! throw here, and the catch below handles
                            // it the same way as an empty list.
                            val dataArray = response!!.optJSONArray("data")
                            val data = JsonUtil.jsonToBeanList(dataArray, NewOptionalBean::class.java)
                            // Throwing on an empty parse sends it to the catch. A null response, a
                            // missing "data" field and an empty list therefore all end in an empty
                            // callback list with the listener's code and message.
                            if (data.isEmpty()) {
                                throw RuntimeException()
                            } else {
                                callback(data, code, message)
                            }
                        } catch (e: Exception){
                            // Any exception from parsing is swallowed here, and the caller sees
                            // only an empty list.
                            callback(emptyList(), code, message)
                        }
                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(emptyList(), code, msg)
                    }
                })
    }

    /**
     * 删除自选股
     */
    fun deleteStocks(context: Context, groupId: Int, list: List<AddOptionalParam>,
                     callback: (Int, String?) -> Unit) {
        // Delete and sort send identical parameters and differ only in the endpoint passed to
        // deleteOrSortStock.
        deleteOrSortStock(context, groupId, list, DELETE_STOCK, callback)
    }

    /**
     * 自选股排序
     */
    fun sortStocks(context: Context, groupId: Int, list: List<AddOptionalParam>,
                     callback: (Int, String?) -> Unit) {
        // The stock list order is sent exactly as given, so the order of items in list is the
        // order the server receives.
        deleteOrSortStock(context, groupId, list, SORT_STOCK, callback)
    }

    /**
     * Sends one groupId plus the stocks array built with the default "market"/"code" keys to
     * whichever endpoint the caller names.
     */
    private fun deleteOrSortStock(context: Context, groupId: Int, list: List<AddOptionalParam>,
                                  api:String, callback: (Int, String?) -> Unit){
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
            put("groupId", groupId)
            put("stocks", createStockParams(list))
        }
        HttpUtils.post(getUrl(api), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {
                        callback(code, message)
                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(code, msg)
                    }
                })
    }

    /**
     * Sends both the source groupId and the destination newGroupId together with the stocks being
     * moved, using the default "market"/"code" keys.
     */
    fun moveStock(context: Context, groupId: Int, newGroupId: Int,
                  stocks: List<AddOptionalParam>, callback: (Int, String?) -> Unit) {
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
            put("groupId", groupId)
            put("newGroupId", newGroupId)
            put("stocks", createStockParams(stocks))
        }
        HttpUtils.post(getUrl(MOVE_STOCK), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {
                        callback(code, message)
                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(code, msg)
                    }
                })
    }

    /**
     * Unlike the list-based calls, this sends one stock as flat "market" and "code" fields taken
     * from SimpleStock, and passes isDefault through unchanged.
     */
    fun topStock(context: Context, groupId: Int, isDefault: Int,
                 stock: SimpleStock, callback: (Int, String?) -> Unit) {
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
            put("groupId", groupId)
            put("market", stock.marketId)
            put("code", stock.code)
            put("isDefault", isDefault)
        }
        HttpUtils.post(getUrl(TOP_STOCK), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {
                        callback(code, message)
                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(code, msg)
                    }
                })
    }

    /**
     * The first callback Int is the value read from data[0], or -1 when it cannot be read. The
     * other two are the listener's code and message.
     */
    fun exist(context: Context, stock: SimpleStock,
                 callback: (Int, Int, String?) -> Unit) {
        headMap["sessionCode"] = getSessionCode(context)
        val params = HttpContentParams().apply {
            put("sessionCode", getSessionCode(context))
            put("language", language)
            put("market", stock.marketId)
            put("code", stock.code)
        }
        HttpUtils.post(getUrl(STOCK_IS_EXISTED), params.get(), headMap,
                object : VolleyResponseListener() {
                    override fun onSuccessCode(response: JSONObject?) {
                        val dataArray = response?.optJSONArray("data")
                        // Only the first element of "data" is used. For example, data ["3"] goes
                        // through optString and NumberUtils.toInt and reports 3.
                        if(dataArray != null && dataArray.length() > 0){
                            callback(NumberUtils.toInt(dataArray.optString(0)), code, message)
                        }else{
                            // A missing or empty "data" array reports -1, the same value the error
                            // path reports.
                            callback(-1, code, message)
                        }

                    }

                    override fun onErrorCode(code: Int, msg: String?) {
                        handleForceOffline(BUtils.getApp(), code, msg)
                        callback(-1, code, msg)
                    }
                })
    }

    /**
     * 根据参数生成JSONArray
     */
    private fun createStockParams(list: List<AddOptionalParam>, market: String="market",
                                  code: String="code"): JSONArray {
        // Each AddOptionalParam becomes one object. For example, marketCode "1" and stockCode
        // "ABC" with the default keys yield {"market":1,"code":"ABC"}, with the market code
        // converted to Int and the stock code left as a string. An empty list yields an empty
        // JSONArray.
        val array = JSONArray()
        if (list.isNotEmpty()) {
            for (item in list) {
                val params = HttpContentParams()
                params.put(market, NumberUtils.toInt(item.getMarketCode()))
                params.put(code, item.getStockCode())
                array.put(params.get())
            }
        }
        return array
    }

    /**
     * Each constant is a path appended to APIConfig.getServerPath() by getUrl. All of them sit
     * under "/self".
     */
    companion object {
        /**
         * 查询分组
         */
        const val QUERY_GROUP = "/self/queryGroup"
        /**
         * 添加分组
         */
        const val ADD_GROUP = "/self/addGroup"
        /**
         * 删除分组
         */
        const val DELETE_GROUP = "/self/delGroup"
        /**
         * 分组改名
         */
        const val MODIFY_GROUP = "/self/modifyGroup"
        /**
         * 分组排序
         */
        const val SORT_GROUP = "/self/sortGroup"
        /**
         * 添加自选股
         */
        const val ADD_STOCK = "/self/addStock"
        /**
         * 删除自选股
         */
        const val DELETE_STOCK = "/self/delStock"
        /**
         * 自选股排序
         */
        const val SORT_STOCK = "/self/sortStock"
        /**
         * 自选股分组移动
         */
        const val MOVE_STOCK = "/self/stockMoveGroup"
        /**
         * 置顶
         */
        const val TOP_STOCK = "/self/topStock"
        /**
         * 检查是否存在
         */
        const val STOCK_IS_EXISTED = "/self/queryStockIsExist"
    }

}
