/*
 * Supplies data for the AI strategy screen: a fixed, localized catalogue of strategy index types,
 * stock lists fetched through AiStrategyModel, and live quote fields fetched through
 * QuotationPresenter. Each remote request resolves the language parameter with ThemeUtil and hands
 * off to a new AiStrategyModel. requestStocks and requestStrategyTypes deliver the raw stock lists
 * first, then fill price and name fields on those same objects once symbol details arrive and
 * deliver them again. requestStrategyType fills a companion-level cache, and both findStrategyType
 * lookups return null until it has run.
 */
package com.cyvivio.app.main.market.feature.presenter

import android.content.Context
import android.text.TextUtils
import com.cyvivio.app.main.market.feature.entity.AiStrategyData
import com.cyvivio.app.main.market.feature.entity.AiStrategyListStock
import com.cyvivio.app.main.market.feature.entity.AiStrategyStock
import com.cyvivio.app.main.market.feature.entity.AiStrategyType
import com.cyvivio.app.main.market.feature.entity.InvestmentOpportunity
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.common.ThemeUtil
import com.dztech.http.NameValuePair
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.IUpdatable
import net.valvarex.toolkit.listener.UpdatableAdapter
import org.json.JSONArray

class AiStrategyPresenter {

    /**
     * Adds only the language code; the list, result code and error text come unchanged from the
     * model's callback.
     */
    fun requestInvestmentOpportunityList(context: Context, callback: (list: List<InvestmentOpportunity>, code: Int, err: String) -> Unit) {
        val lanCode = ThemeUtil.getLanguageForParams(context)
        val model = AiStrategyModel()
        model.requestInvestmentOpportunityList(context, lanCode, callback)
    }

    /**
     * Builds the catalogue locally and calls back at once with code 0 and an empty error. The pair
     * values match the companion constants: the short-term group holds "0" (TYPE_QLG) and "4"
     * (TYPE_DBG), and the medium-term group holds "2" (TYPE_DBZC) and "3" (TYPE_LJQS).
     */
    fun requestStrategyType(context: Context, callback: (list: List<AiStrategyType>, code: Int, err: String) -> Unit) {
        val markString1 = UIUtils.getString(context, com.cyvivio.R.string.strategy_ai_mark1)
        val markString2 = UIUtils.getString(context, com.cyvivio.R.string.strategy_ai_mark2)
        val markString3 = UIUtils.getString(context, com.cyvivio.R.string.strategy_ai_mark3)
        val markString4 = UIUtils.getString(context, com.cyvivio.R.string.strategy_ai_mark4)

        val duanxianList = mutableListOf<NameValuePair>()
        duanxianList.add(NameValuePair(markString1, "0"))
        duanxianList.add(NameValuePair(markString2, "4"))

        val zhongxianList = mutableListOf<NameValuePair>()
        zhongxianList.add(NameValuePair(markString3, "2"))
        zhongxianList.add(NameValuePair(markString4, "3"))

        val duanxianListName = UIUtils.getString(context, com.cyvivio.R.string.strategy_ai_duanxian)
        val duanxian = AiStrategyType(duanxianListName, duanxianList)
        val zhongxianListName = UIUtils.getString(context, com.cyvivio.R.string.strategy_ai_zhongxian)
        val zhongxian = AiStrategyType(zhongxianListName, zhongxianList)

        val list = mutableListOf<AiStrategyType>()
        list.add(duanxian)
        list.add(zhongxian)

        // Clearing before adding keeps repeated calls from stacking duplicate groups in the cache
        // that findStrategyType reads.
        TYPE_CACHE_LIST.clear()
        TYPE_CACHE_LIST.addAll(list)

        callback.invoke(list, 0, "")
    }

    /**
     * A pass-through like requestInvestmentOpportunityList; its callback also carries a date and
     * an nid from the model.
     */
    fun requestGettingSign(context: Context, marketId: Int, stockCode: String, indexType: List<Int>, callback: (list: List<AiStrategyListStock>,
                                                                                                        date: String, nid: String, code: Int, err: String) -> Unit) {
        val lanCode = ThemeUtil.getLanguageForParams(context)
        val model = AiStrategyModel()
        model.requestGettingSign(context, lanCode, marketId, stockCode, indexType, callback)
    }

    fun requestRecentlyStocks(context: Context, indexTypes: List<Int>, callback: (list: List<AiStrategyStock>, nid: String, code: Int, err: String) -> Unit) {
        val lanCode = ThemeUtil.getLanguageForParams(context)
        val model = AiStrategyModel()
        model.requestRecentlyStocks(context, lanCode, indexTypes, callback)
    }

    /**
     * The callback can fire twice. It first gets the model's list with hasMarketData false, then,
     * only when that list is non-empty and code is 0, gets the same list again with hasMarketData
     * true after quotes fill newPrice, stockName and changePct.
     */
    fun requestStocks(context: Context, indexTypes: List<Int>,  day:String, callback: (list: List<AiStrategyListStock>,
                                                                                                nid: String, date:String, hasMarketData: Boolean, code: Int, err: String) -> Unit) {
        val lanCode = ThemeUtil.getLanguageForParams(context)
        val model = AiStrategyModel()
        model.requestStocks(context, lanCode,  indexTypes, day
        ) { list, nid, date, code, err ->
            callback.invoke(list, nid,date, false, code, err)

            if (list.isNotEmpty() && code == 0) {
                val quoationStocks = mutableListOf<SimpleStock>()
                list.forEach {
                    quoationStocks.add(SimpleStock(it.marketId, it.stockCode))
                }
                if (quoationStocks.isNotEmpty()) {
                    requestSymbolList(context, quoationStocks, list) {
                        callback.invoke(it, nid,date, true, code, err)
                    }
                }
            }
        }
    }

    /**
     * callback1 receives one AiStrategyData per catalogue group, whose stocks are not filled yet.
     * callback2 then fires once for each group whose recent-stock request returns a non-empty list
     * with code 0; a group whose request fails or comes back empty never reaches callback2.
     */
    fun requestStrategyTypes(context: Context, callback1: (data: List<AiStrategyData>) -> Unit, callback2: (data: AiStrategyData) -> Unit) {
        val presenter = AiStrategyPresenter()
        presenter.requestStrategyType(context) { list, code, err ->
            if (list.isNotEmpty() && code == 0) {
                val result = mutableListOf<AiStrategyData>()
                // The loop index becomes the data's index, so with the catalogue above the
                // short-term group is 0 and queries types [0, 4], and the medium-term group is 1
                // and queries [2, 3].
                list.forEachIndexed { index, it ->
                    val data = AiStrategyData(index, it.name, it.list)
                    val types = mutableListOf<Int>()
                    result.add(data)
                    // The !! relies on every group carrying a non-null pair list, which
                    // requestStrategyType always provides.
                    it.list!!.forEach {
                        types.add(NumberUtils.toInt(it.value))
                    }

                    presenter.requestRecentlyStocks(context, types) { list, lastDate, code, err ->
                        if (list.isNotEmpty() && code == 0) {
                            // Clear-then-add replaces any stocks from an earlier response instead
                            // of appending to them; the !! assumes AiStrategyData starts with a
                            // non-null stocks list.
                            data.stocks!!.clear()
                            data.stocks!!.addAll(list)

                            val quoationStocks = ArrayList<SimpleStock>()
                            list.forEach {
                                quoationStocks.add(SimpleStock(it.marketId, it.stockCode))
                            }
                            if (quoationStocks.isNotEmpty()) {
                                requestSymbolList(context, quoationStocks, data) {
                                    callback2.invoke(it)
                                }
                            } else {
                                callback2.invoke(data)
                            }
                        }
                    }
                }

                callback1.invoke(result)
            }
        }
    }

    /**
     * Overload for flat stock lists. Each stock is matched to its quote through the key
     * Stocks.getKey builds from market id and code; stocks with no matching symbol keep their old
     * fields. The result code is not checked, and the callback runs only when onUpdateDataList is
     * called.
     */
    private fun requestSymbolList(context: Context, mStocks: List<SimpleStock>, list: List<AiStrategyListStock>, callback: ((List<AiStrategyListStock>) -> Unit)) {
        val presenter = QuotationPresenter()
        presenter.requestSymbolDetail(
                mStocks,
                true, object : UpdatableAdapter<Symbol>() {
            override fun onUpdateDataList(data: List<Symbol>?, code: Int, err: String?) {
                val symbolMap = TransferUtils.transferListToMap(data)
                list.forEach {
                    val key = Stocks.getKey(it.marketId, it.stockCode)
                    val symbol = symbolMap[key]
                    if (symbol != null) {
                        it.newPrice = symbol.price.toFloat()
                        it.stockName = TransferUtils.transferName(context, symbol)
                        it.changePct = symbol.getChangePct(context).toFloat()
                    }
                }

                callback.invoke(list)
            }
        })
    }

    /**
     * Overload for a whole strategy group. It maps quotes only when data is non-empty and code is
     * 0, sets newPrice and stockName but not changePct, and forwards aiData from the data, empty
     * and error paths alike, so the caller gets the group even when quotes fail.
     */
    private fun requestSymbolList(context: Context, list: List<SimpleStock>, aiData: AiStrategyData, callback2: (data: AiStrategyData) -> Unit) {
        val presenter = QuotationPresenter()
        presenter.requestSymbolDetail(
                list,
                true, object: IUpdatable<Symbol> {
            override fun onUpdateDataList(data: MutableList<Symbol>?, code: Int, err: String?) {
                if (!data.isNullOrEmpty() && code == 0) {
                    val symbolMap = TransferUtils.transferListToMap(data)

                    // Walks aiData.stocks rather than the SimpleStock list, because the quote
                    // fields are written onto the group's own stock objects.
                    aiData.stocks!!.forEach {
                        val key = Stocks.getKey(it.marketId, it.stockCode)
                        val symbol = symbolMap[key]
                        if (symbol != null) {
                            it.newPrice = symbol.price.toFloat()
                            it.stockName = TransferUtils.transferName(context, symbol)
                        }
                    }
                }

                callback2.invoke(aiData)
            }

            override fun onUpdateEmptyList(err: String?) {
                callback2.invoke(aiData)

            }

            override fun onUpdateError(code: Int, err: String?) {
                callback2.invoke(aiData)
            }
        })
    }

    companion object {
        /**
         * Index-type ids, compared against the numeric string values stored in the catalogue's
         * pairs.
         */
        const val TYPE_QLG = 0
        const val TYPE_PTTP = 1
        const val TYPE_DBZC = 2
        const val TYPE_LJQS = 3
        const val TYPE_DBG = 4

        private val TYPE_CACHE_LIST = mutableListOf<AiStrategyType>()

        // Scans every cached type; the last one containing the index type wins.
        fun findStrategyType(indexType: Int): AiStrategyType? {
            var type: AiStrategyType? = null
            if (TYPE_CACHE_LIST.isNotEmpty()) {
                for (strategyType in TYPE_CACHE_LIST) {
                    for (pair in strategyType.list!!) {
                        // Values are parsed with NumberUtils.toInt, so for example indexType 2
                        // matches the "2" pair and returns the medium-term group.
                        if (NumberUtils.toInt(pair.value) == indexType) {
                            type = strategyType
                            // This break leaves only the inner loop, so the remaining groups are
                            // still scanned.
                            break
                        }
                    }
                }
            }
            return type
        }

        /**
         * Matches on the localized group name, so a lookup works only with a name in the language
         * the cache was built in. It returns the first match, or null when the cache is empty or
         * no name matches.
         */
        fun findStrategyType(indexName: String) = if (TYPE_CACHE_LIST.isNotEmpty()) {
            TYPE_CACHE_LIST.firstOrNull{
                TextUtils.equals(it.name, indexName)
            }
        } else null

        /**
         * Delegates to AiStrategyModel so that callers can build the index-type JSON array through
         * the presenter.
         */
        fun getIndexTypeArray(list: MutableList<Int>): JSONArray {
            return AiStrategyModel.getIndexTypeArray(list)
        }

    }
}
