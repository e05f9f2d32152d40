/*
 * Loads quotation data for the stocks in a watchlist group and edits groups and their stocks,
 * acting as the link between the view, NewOptionalModel and the shared NewOptionalHelper. To load
 * a group, its stocks become SimpleStock requests, which are sent to the quote client in one call
 * or in batches of at most 1000. The results become OptionalBean objects tagged with their group
 * id, are stored in OPTIONAL_MAP and are passed to an IViewContract callback. Each edit creates a
 * fresh model, updates the helper only when the server returns code 0, and then reports to the
 * listener. The companion's helper, cache and OPTIONAL_MAP are shared by every presenter instance.
 */
package com.cyvivio.app.main.optional.presenter

import android.content.Context

import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.api.ApiResponsibility
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.api.model.SymbolSortResp
import com.cyvivio.app.main.optional.entity.AddOptionalParam
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import com.cyvivio.app.main.optional.entity.OptionalBean
import com.cyvivio.app.main.stats.BuriedPointManager
import com.cyvivio.common.BUtils
import com.cyvivio.common.ThemeUtil

import org.json.JSONArray

import net.valvarex.quote.sdk.ModelTransfer
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.UpdateAdapter
import net.valvarex.quote.sdk.Utils
import net.valvarex.quote.sdk.Field
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.log.LogUtils
import java.util.Collections

import com.cyvivio.app.main.market.quotation.SimpleStock as QuotationSimpleStock

/**
 * listener receives the results of group and stock edits; the loading methods take their own
 * IViewContract callback instead.
 */
class NewOptionalPresenter(var listener: NewOptionalContract?) {

    /**
     * Built once per presenter on first use and sent with every quotation request. It mixes Field
     * constants with raw keys such as "main_buy" and "pe_ttm".
     */
    private val sortFields by lazy {
        listOf(
                Field.name2.field,
                Field.price.field,
                Field.priceRiseRate.field,
                "main_buy",
                "main_buy_rate",
                Field.priceRise.field,
                Field.volume.field,
                Field.amount.field,
                Field.tradeRate.field,
                "pe_ttm",
                Field.priceAmplitude.field,
                Field.marketValue.field,
                Field.volumeRate.field,
                Field.orderRate.field,
                Field.prevClose.field,
                Field.prevSettle.field
        )
    }

    /**
     * A new model is built for each operation with the language read from the app's theme
     * settings, so a language change applies from the next call on.
     */
    private fun createModel(): NewOptionalModel {
        val app = BUtils.getApp()
        val language = ThemeUtil.getLanguageForParams(app)
        return NewOptionalModel(language)
    }

    /**
     * 根据分组 ID 请求相关股票数据
     *
     * @param callback 回调方法
     */
    fun requestSymbolListByGroupId(context: Context, groupId: Int, callback: IViewContract?) {
        // The error passes -1 as the group id because no group was found.
        val group = helper.getGroupById(groupId)
        if (group != null) {
            requestSymbolList(group, callback)
        } else {
            callback?.showErrorOptional(-1, context.getString(R.string.group_does_not_exist))
        }
    }

    /**
     * 获取股票列表
     *
     * @param callback 回调方法
     */
    fun requestSymbolList(context: Context, position: Int, callback: IViewContract?) {
        // Looks the group up by its position in the helper's list, not by its id.
        val group = helper.getGroup(position)
        if (group != null) {
            requestSymbolList(group, callback)
        } else {
            callback?.showErrorOptional(-1, context.getString(R.string.group_does_not_exist))
        }
    }

    /**
     * An empty group ends here with no network call and leaves OPTIONAL_MAP untouched.
     */
    private fun requestSymbolList(group: NewOptionalGroup, callback: IViewContract?) {
        val stocks = group.stocks
        if (stocks.isEmpty()) {
            callback?.showEmptyOptional(group.id)
            return
        }
        val requestStocks = ArrayList<SimpleStock>(stocks.size).also { list ->
            stocks.forEach {
                // marketCode is a string on group stocks, so it is parsed to an int, and the
                // exchange id is derived from that market id.
                val marketId = NumberUtils.toInt(it.marketCode)
                val exchangeId = Utils.getExchangeIdBy(marketId)
                val code = it.stockCode
                val stock = SimpleStock(exchangeId, marketId, code)
                list.add(stock)
            }
        }
        // Exactly 1000 stocks still take the single-request path; 1001 take the batched path and
        // split into chunks of 1000 and 1.
        if (requestStocks.size > MAX_REQUEST_COUNT) {
            requestLargeSymbolList(group, requestStocks, callback)
        } else {
            requestSmallSymbolList(group, requestStocks, callback)
        }
    }

    /** 最大请求数 1000 */
    private fun requestLargeSymbolList(group: NewOptionalGroup, stocks: List<SimpleStock>, callback: IViewContract?) {
        // For example, 2500 stocks give three chunks of 1000, 1000 and 500, so size is 3 and the
        // result is delivered after the third response.
        val children = stocks.chunked(MAX_REQUEST_COUNT)
        val size = children.size
        // Every response counts, whether it carries data, is empty or is an error. handleResult
        // runs only when the count reaches the number of chunks, so delivery waits for every chunk
        // to report.
        var requestCount = 0
        // Beans collect here in the order responses arrive, not the order of the chunks.
        val totalOptionalBeans: MutableList<OptionalBean> = ArrayList()
        val updatable = object : IUpdatable<MyQuotation> {
            override fun onUpdateDataList(list: List<MyQuotation>?, type: Int, message: String?) {
                // A null list adds no beans but still counts as a finished chunk below.
                if (list != null) {
                    val optionalBeans = ArrayList<OptionalBean>(list.size)
                    list.forEach {
                        val bean = OptionalBean()
                        bean.copyQuotation(it)
                        optionalBeans.add(bean)
                    }
                    optionalBeans.forEach { bean ->
                        // 从分组中找到对应的股票，赋值 groupId
                        val result = group.stocks.find { it.stockCode == bean.code && it.marketCode?.toInt() == bean.marketId }
                        result?.let {
                            bean.groupId = it.groupId
                        }
                    }
                    totalOptionalBeans.addAll(optionalBeans)
                }
                requestCount++
                if (requestCount >= size) {
                    handleResult(group, totalOptionalBeans, callback)
                }
            }

            override fun onUpdateEmptyList(message: String?) {
                // An empty chunk adds nothing but still counts toward completion.
                requestCount++
                if (requestCount >= size) {
                    handleResult(group, totalOptionalBeans, callback)
                }
            }

            override fun onUpdateError(type: Int, message: String?) {
                // A failed chunk only counts toward completion, so if every chunk fails the view
                // shows the empty state rather than an error.
                requestCount++
                if (requestCount >= size) {
                    handleResult(group, totalOptionalBeans, callback)
                }
            }
        }
        children.forEach {
            requestSortService(it, updatable)
        }
    }

    /**
     * Stores the merged list, or an empty list, under the group id so later error handling can
     * fall back to it, then shows either the list or the empty state.
     */
    private fun handleResult(group: NewOptionalGroup, totalOptionalBeans: List<OptionalBean>, callback: IViewContract?) {
        if (totalOptionalBeans.isEmpty()) {
            OPTIONAL_MAP[group.id] = emptyList()
            callback?.showEmptyOptional(group.id)
        } else {
            OPTIONAL_MAP[group.id] = totalOptionalBeans
            callback?.showOptionalList(group.id, totalOptionalBeans, false)
        }
    }

    private fun requestSmallSymbolList(group: NewOptionalGroup, stocks: List<SimpleStock>, callback: IViewContract?) {
        // Single-request path: unlike the batched path, each outcome is handled directly and an
        // error can show cached data.
        requestSortService(stocks, object : IUpdatable<MyQuotation> {
            override fun onUpdateDataList(list: List<MyQuotation>?, type: Int, message: String?) {
                // A null or empty data list changes neither the map nor the view here; only
                // onUpdateEmptyList reports emptiness.
                if (list != null && list.isNotEmpty()) {
                    val quotations = ArrayList<OptionalBean>(list.size).also { values ->
                        list.forEach {
                            val bean = OptionalBean()
                            bean.copyQuotation(it)
                            values.add(bean)
                        }
                    }
                    quotations.forEach { bean ->
                        // 从分组中找到对应的股票，赋值 groupId
                        val result = group.stocks.find { it.stockCode == bean.code && it.marketCode?.toInt() == bean.marketId }
                        result?.let {
                            bean.groupId = result.groupId
                        }
                    }
                    // Replaces any earlier cached list for this group, which the error branch
                    // below relies on.
                    OPTIONAL_MAP[group.id] = quotations
                    callback?.showOptionalList(group.id, quotations, false)
                }
            }

            override fun onUpdateEmptyList(message: String?) {
                OPTIONAL_MAP[group.id] = emptyList()
                callback?.showEmptyOptional(group.id)
            }

            override fun onUpdateError(type: Int, message: String?) {
                // Falls back to the last list stored for the group, so an error after an earlier
                // load still shows data. Only when nothing is cached does the error reach the
                // view.
                val optionalBeans = OPTIONAL_MAP[group.id]
                if (!optionalBeans.isNullOrEmpty()) {
                    // 如果有旧的数据，显示旧数据
                    callback?.showOptionalList(group.id, optionalBeans, false)
                } else {
                    callback?.showErrorOptional(group.id, message)
                }
            }
        })
    }

    /**
     * 向行情服务器请求排序后的股票列表数据
     *
     * @param stocks  股票
     * @param updatable 事件
     */
    fun requestSortService(stocks: List<SimpleStock>, updatable: IUpdatable<MyQuotation>) {
        // If there is no client, no request is made and updatable is never called.
        ApiResponsibility.client?.let { client ->
            client.requestSymbolQuotation(sortFields, stocks, SymbolSortResp::class.java, object : ModelTransfer<MyQuotation, MyQuotation> {
                // Identity transfer: quotations are passed on unchanged.
                override fun transfer(oldDataModel: MyQuotation): MyQuotation {
                    return oldDataModel
                }
            }, object : UpdateAdapter<MyQuotation>() {
                override fun onUpdateDataList(list: List<MyQuotation>?, type: Int, message: String) {
                    updatable.onUpdateDataList(list, type, message)
                }

                override fun onUpdateEmptyList(message: String?) {
                    updatable.onUpdateEmptyList(message)
                }

                override fun onUpdateError(type: Int, message: String?) {
                    updatable.onUpdateError(type, message)
                }
            })
        }
    }

    /**
     * 执行滑动之后的网络请求，更新相关界面。
     */
    fun requestOptionalSymbolAndUpdate(optionalSubList: List<OptionalBean>?, listener: IUpdatable<MyQuotation>) {
        // A null or empty list makes no request and gives the listener no callback.
        if (null != optionalSubList && optionalSubList.isNotEmpty()) {
            ThreadUtils.requestSync {
                // Any exception while building the request or calling the service is only logged,
                // and the listener is not notified.
                try {
                    val stocks = ArrayList<SimpleStock>(optionalSubList.size).also { list ->
                        optionalSubList.forEach {
                            // Beans already carry an int marketId, so no parsing is needed here,
                            // unlike the group path.
                            val marketId = it.marketId
                            list.add(SimpleStock(Utils.getExchangeIdBy(marketId), marketId, it.code))
                        }
                    }
                    requestSortService(stocks, listener)
                } catch (e: Exception) {
                    LogUtils.ERROR.e("Optional", "\u6ed1\u52a8\u7ed3\u675f\u540e\u8bf7\u6c42\u76f8\u5173\u7684\u884c\u60c5\u6570\u636e\u5f02\u5e38\u3002", e)
                }
            }
        }
    }

    fun onDestroy() {
    }

    fun queryGroup(context: Context) {
        val model = createModel()
        // Only a successful, non-empty result replaces the helper's groups and reaches the
        // listener; on failure or an empty list the listener hears nothing.
        model.queryGroup(context) { list, result, msg ->
            if (result == 0 && list.isNotEmpty()) {
                helper.replace(list)
                listener?.onQueryGroup(list, 0, msg)
            }
        }
    }

    /**
     * 添加分组
     */
    fun addGroup(context: Context, groupName: String) {
        val model = createModel()
        // On success, a local group is built from the server's reply with an empty stock list and
        // appended to the helper. The listener is called in every case with the raw result.
        model.addGroup(context, groupName) { result, code, message ->
            if (null != result && code == 0) {
                val group = NewOptionalGroup(result.groupId, result.groupName, result.customerId, result.orderNo, result.isDefault, ArrayList())
                helper.add(group)
            }
            listener?.onAddGroup(groupName, result, code, message)
        }
    }

    /**
     * 删除分组
     */
    fun deleteGroup(context: Context, groupId: Int) {
        val model = createModel()
        // The local group is removed only after the server confirms with code 0. The listener is
        // told either way.
        model.deleteGroup(context, groupId) { code, message ->
            if (code == 0) {
                helper.deleteGroupById(groupId)
            }
            listener?.onDeleteGroup(groupId, code, message)
        }
    }

    /**
     * 替换分组名称
     */
    fun renameGroup(context: Context, groupId: Int, newGroupName: String) {
        val model = createModel()
        // The name in the helper changes only on code 0, so a failed rename leaves the local copy
        // unchanged.
        model.modifyGroup(context, groupId, newGroupName) { code, message ->
            if (code == 0) {
                helper.modifyGroup(groupId, newGroupName)
            }
            listener?.onModifyGroup(groupId, newGroupName, code, message)
        }
    }

    /**
     * 移动分组
     */
    fun moveGroup(context: Context, groupIds: String) {
        // groupIds is passed through unchanged. The helper's group order is not updated here, only
        // the listener is told.
        val model = createModel()
        model.sortGroup(context, groupIds) { code, message ->
            listener?.onSortGroup(code, message)
        }
    }

    /**
     * 添加股票
     *
     * @param context
     * @param groupId 分组ID
     * @param market  市場id
     * @param stockCode 股票代码
     */
    fun addStock(context: Context, groupId: Int, market: Int, stockCode: String) {
        // Single-stock form that wraps both arguments in one-element lists.
        addStocks(context, listOf(groupId), listOf(QuotationSimpleStock(market, stockCode)))
    }

    /**
     * 添加股票
     *
     * @param context
     * @param groupId 分组ID
     * @param list    股票
     */
    fun addStocks(context: Context, groupId: Int, list: List<QuotationSimpleStock>) {
        addStocks(context, listOf(groupId), list)
    }

    /**
     * 添加股票
     *
     * @param context
     * @param groupIds 分组ID
     * @param list    股票
     */
    fun addStocks(context: Context, groupIds: List<Int>, list: List<QuotationSimpleStock>) {
        val model = createModel()
        // The parameters carry only market and stock codes; the target groups are sent separately
        // as groupIds.
        val params = ArrayList<AddOptionalParam>().also { values ->
            list.forEach {
                val marketCode = it.marketId.toString()
                val stockCode = it.code
                values.add(AddOptionalParam(marketCode = marketCode, stockCode = stockCode))
            }
        }
        val baseStocks = ArrayList<BaseStock>(list.size).also { values ->
            list.forEach {
                values.add(BaseStock(it.marketId, it.code))
            }
        }
        // Called before the server request, so it runs whether or not the add succeeds.
        BuriedPointManager.submitAddStock(baseStocks)
        model.addStock(context, params, groupIds) { resultList, code, message ->
            if (code == 0 && resultList.isNotEmpty()) {
                // On success, the returned stocks are added locally to each requested group.
                groupIds.forEach {
                    helper.addStocks(it, resultList)
                }
            }
            listener?.onAddStock(resultList, code, message)
        }
    }

    /**
     * 删除股票
     *
     * @param groupId  分组Id
     * @param stock 删除的股票
     */
    fun deleteStock(context: Context, groupId: Int, stock: QuotationSimpleStock) {
        deleteStocks(context, groupId, arrayListOf(stock))
    }

    /**
     * 删除股票
     *
     * @param groupId  分组Id
     * @param list 删除的股票
     */
    fun deleteStocks(context: Context, groupId: Int, list: List<QuotationSimpleStock>) {
        // Ids of zero or below become 0; for example, -1 is sent as 0, and the same 0 is used for
        // the helper update and the listener.
        val gid = if (groupId <= 0) 0 else groupId
        val model = createModel()
        val params = ArrayList<AddOptionalParam>().also { values ->
            list.forEach {
                val marketCode = it.marketId.toString()
                val stockCode = it.code
                values.add(AddOptionalParam(gid, marketCode, stockCode))
            }
        }
        // The local stocks are deleted only on code 0, using the caller's list rather than
        // anything the server returns.
        model.deleteStocks(context, gid, params) { code, message ->
            if (code == 0) {
                helper.deleteStocks(gid, list)
            }
            listener?.onDeleteStock(gid, list, code, message)
        }
    }

    /**
     * 排序
     */
    fun sortStocks(context: Context, groupId: Int, list: List<QuotationSimpleStock>, from: Int, to: Int) {
        // The server receives the whole list in its new order, while the helper applies only the
        // single move from index from to index to. The two must describe the same change.
        val model = createModel()
        val params = ArrayList<AddOptionalParam>().also { values ->
            list.forEach {
                val marketCode = it.marketId.toString()
                val stockCode = it.code
                values.add(AddOptionalParam(groupId, marketCode, stockCode))
            }
        }
        model.sortStocks(context, groupId, params) { code, message ->
            if (code == 0) {
                helper.moveStocks(groupId, from, to)
            }
            listener?.onSortStock(groupId, from, to, code, message)
        }
    }

    /**
     * 置顶股票
     */
    fun topStocks(context: Context, groupId: Int, isDefault: Int, stock: QuotationSimpleStock) {
        val model = createModel()
        // isDefault is passed only to the server. On success, the helper moves the stock to the
        // top of the local group.
        model.topStock(context, groupId, isDefault, stock) { code, message ->
            if (code == 0) {
                helper.topStocks(groupId, stock)
            }
            listener?.onTopStock(groupId, stock, code, message)
        }
    }

    /**
     * 移动股票
     */
    fun moveStocks(context: Context, groupId: Int, newGroupId: Int, stocks: List<AddOptionalParam>) {
        val model = createModel()
        // On success, the helper is refreshed through modifyGroupStocks, which takes no group ids.
        model.moveStock(context, groupId, newGroupId, stocks) { code, message ->
            if (code == 0) {
                helper.modifyGroupStocks()
            }
            listener?.onMoveStock(groupId, newGroupId, stocks, code, message)
        }
    }

    /**
     * Reads from the shared helper, so all presenters see the same groups.
     */
    fun getAllGroup(): List<NewOptionalGroup> {
        return helper.getAllGroup()
    }

    companion object {
        // 行情一次请求的最大数量 1000
        private const val MAX_REQUEST_COUNT = 1000
        /**
         * Synchronized so that single reads and writes from quotation callbacks do not race. Keys
         * are group ids, and an entry holding an empty list is different from no entry at all.
         */
        val OPTIONAL_MAP: MutableMap<Int, List<OptionalBean>> = Collections.synchronizedMap(LinkedHashMap())
        /**
         * The helper and cache are exposed as fields and through getters so Java callers can reach
         * them either way.
         */
        @JvmField val helper = NewOptionalHelper()
        /**
         * The cache starts with an empty JSON array.
         */
        @JvmField val cache = NewOptionalHelper.OptionalCache(JSONArray())
        fun getHelper() = helper
        fun getCache() = cache
        /**
         * Action strings for broadcasts about added and deleted watchlist stocks.
         */
        val broadcastOptionalAdd = "optional.add"
        val broadcastOptionalDelete = "optional.delete"
    }
}
