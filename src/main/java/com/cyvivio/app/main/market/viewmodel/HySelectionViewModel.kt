/*
 * Fetches early or trading stock picks from a remote collection, turns each pick's JSON stock
 * array into a SjStrategyData row and publishes the rows through stockSelectionList. Right after
 * that first post it asks QuotationPresenter for live quotes of the same stocks, then reposts the
 * same list with price and previous close filled in, so observers usually see the list twice. A
 * SjStrategyPresenter built with the ViewModel also posts into the same LiveData, refreshes
 * dayTime from market info during init and is disconnected in onCleared. A thrown request error
 * reposts the current value, while an unsuccessful response goes to AppManager's forced-offline
 * handling.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivio.app.main.info.bean.SelectedStock
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.feature.presenter.ISjStrategyListener
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.common.BUtils
import com.cyvivio.common.remote.InfoApi
import com.cyvivio.util.inDouble
import com.cyvivio.util.AppManager
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valvarex.toolkit.listener.IUpdatable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HySelectionViewModel : ViewModel() {
    /**
     * Shared output for requestList, the quote callback and the presenter listener; every write in
     * this class uses postValue, and whichever writer posts last wins.
     */
    val stockSelectionList = MutableLiveData<List<SjStrategyData?>?>()
    /**
     * Starts as DateTimeUtils.getZeroTime for the current date plus 8 hours in milliseconds; the
     * market info callback in init may replace it.
     */
    private var dayTime: Long = DateTimeUtils.getZeroTime(Date()) + 8 * 3600 * 1000
    /**
     * TYPE_TRADING queries the trading-picks collection and any other value, TYPE_EARLY included,
     * queries early-picks; an empty dataStart sends no date filter, so the whole collection comes
     * back sorted newest first.
     */
    fun requestList(type: Int, dataStart: String = "") {
        LogUtils.DEBUG.i("请求早盘/盘中的日期：$dataStart")
        viewModelScope.launch {
            val result = try {
                if (type == TYPE_TRADING) {
                    if (dataStart.isNotEmpty()) {
                        val params = JSONObject()
                        params.put("collection", "trading-picks")
                        val rawQuery = JSONObject()
                        rawQuery.put(
                                "_sort",
                                "published_at:DESC"
                        )//接口最新的排在最上面，_sort是超找回来的数据都是排序好的
                        // Both bounds are exclusive: for a dataStart D the filter asks for
                        // selected_date greater than D and less than D plus one day.
                        val plusDay = plusDay(1, dataStart)

                        rawQuery.put("selected_date_lt", plusDay)
                        rawQuery.put("selected_date_gt", dataStart)
                        params.put("rawQuery", rawQuery)
                        // This toRequestBody call resolves to the member extension at the end of
                        // the class, so the body is sent with the application/json media type.
                        infoApi.getTradingPicks(
                                params.toString().toRequestBody()
                        )
                    } else {
                        val params = JSONObject()
                        params.put("collection", "trading-picks")
                        val rawQuery = JSONObject()
                        rawQuery.put(
                                "_sort",
                                "published_at:DESC"
                        )//接口最新的排在最上面，_sort是超找回来的数据都是排序好的
                        params.put("rawQuery", rawQuery)
                        infoApi.getTradingPicks(
                                params.toString().toRequestBody()
                        )
                    }

                } else {
                    if (dataStart.isNotEmpty()) {
                        val params = JSONObject()
                        params.put("collection", "early-picks")
                        val rawQuery = JSONObject()
                        rawQuery.put(
                                "_sort",
                                "published_at:DESC"
                        )//接口最新的排在最上面，_sort是超找回来的数据都是排序好的
                        val plusDay = plusDay(1, dataStart)
                        rawQuery.put("selected_date_lt", plusDay)
                        rawQuery.put("selected_date_gt", dataStart)
                        params.put("rawQuery", rawQuery)
                        LogUtils.DEBUG.i("调用了早盘精选：$params")
                        infoApi.getEarlyPicks(
                                params.toString().toRequestBody()
                        )
                    } else {
                        val params = JSONObject()
                        params.put("collection", "early-picks")
                        val rawQuery = JSONObject()
                        rawQuery.put(
                                "_sort",
                                "published_at:DESC"
                        )//接口最新的排在最上面，_sort是超找回来的数据都是排序好的
                        params.put("rawQuery", rawQuery)
                        LogUtils.DEBUG.i("调用了早盘精选：$params")
                        infoApi.getEarlyPicks(
                                params.toString().toRequestBody()
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown while building or sending the request lands here; reposting
                // the current value, or an empty list when there is none, still notifies
                // observers, and the coroutine ends without calling AppManager.
                e.printStackTrace()
                stockSelectionList.postValue(stockSelectionList.value ?: arrayListOf())
                return@launch
            }
            if (result.isSuccess) {
                val list = arrayListOf<SjStrategyData>()
                val quoList = arrayListOf<SimpleStock>()
                // The stock field is a JSON array string; only its first element becomes a row,
                // and picks whose array is null, fails to parse or is empty are skipped. A pick
                // listing two stocks yields a single row for the first.
                result.data?.forEach { info ->
                    val json = info.stock
                    if (json != null) {
                        val stocks = try {
                            JsonUtil.jsonToBeanList(JSONArray(json), SelectedStock::class.java)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            null
                        }
                        if (stocks.isNullOrEmpty()) return@forEach
                        // Only the pick's date, selected price, name and reason come from the
                        // response; the numeric fields that follow stay zero until the quote
                        // callback fills price and lastClose. A missing selectedPrice becomes 0.0.
                        val e = SjStrategyData(stocks[0].market,
                                stocks[0].code,
                                info.selectedDate ?: "",
                                info.selectedPrice?.inDouble() ?: 0.0,
                                stocks[0].name,
                                0.0,
                                0.0,
                                0,
                                0,
                                0.0,
                                info.selectedReason ?: "")
                        quoList.add(SimpleStock(stocks[0].market, stocks[0].code))
                        list.add(e)
                    }
                }
                // Posted before quotes arrive, so the first list observers receive has no live
                // prices.
                stockSelectionList.postValue(list)

                if (quoList.isNotEmpty()) {
                    // The callback mutates the same SjStrategyData objects and reposts the same
                    // list instance. Rows are matched on code alone, so every row with that code
                    // takes the quote whatever its market.
                    quotePresenter.requestSymbolQuotation(quoList, object : IUpdatable<Symbol> {
                        override fun onUpdateDataList(data: List<Symbol>?, code: Int, msg: String?) {
                            data?.forEach { s ->
                                list.forEach { item ->
                                    if (item.code == s.code) {
                                        item.price = s.price
                                        item.lastClose = s.getRealLastClose(BUtils.getApp())
                                    }
                                }
                            }
                            stockSelectionList.postValue(list)
                        }

                        // Empty and error results still repost the unpriced list so observers get
                        // a final state.
                        override fun onUpdateEmptyList(msg: String?) {
                            stockSelectionList.postValue(list)
                        }

                        override fun onUpdateError(code: Int, msg: String?) {
                            stockSelectionList.postValue(list)
                        }

                    });
                }
            } else {
                // An unsuccessful response leaves the LiveData untouched; AppManager receives the
                // code and message on the main dispatcher to decide on a forced logout.
                withContext(Dispatchers.Main) {
                    AppManager.handleForceOffline(BUtils.getApp(),
                            result.code,
                            result.message)
                }
            }

        }
    }


    /**
     * Parses newDate as yyyy-MM-dd, adds num days with Calendar so month and year rollovers are
     * handled, and formats the result back; text that fails to parse is returned unchanged.
     */
    fun plusDay(num: Int, newDate: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        try {
            val curDate = sdf.parse(newDate)
            val cal = Calendar.getInstance()
            cal.time = curDate
            cal.add(Calendar.DAY_OF_YEAR, num)
            return sdf.format(cal.time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return newDate
    }

    private val infoApi: InfoApi = InfoApi.create()
    private val quotePresenter = QuotationPresenter()

    companion object {
        const val TYPE_EARLY = 20
        const val TYPE_TRADING = 21
    }

    /**
     * Copies each delivered list into a new ArrayList before posting, and posts an empty list on
     * empty or error results, which can replace what requestList published; title lists are
     * ignored.
     */
    private var presenter: SjStrategyPresenter? = SjStrategyPresenter(object : ISjStrategyListener {
        override fun onUpdateDataList(data: MutableList<SjStrategyData>, b: Boolean, i: Long, j: Long, code: Int, errMsg: String?) {
            val list = ArrayList<SjStrategyData>()
            list.addAll(data)
            stockSelectionList.postValue(list)
        }

        override fun onUpdateEmptyList(i: Long, j: Long, errMsg: String?) {
            stockSelectionList.postValue(ArrayList<SjStrategyData>())//空数组
        }

        override fun onUpdateError(i: Long, j: Long, code: Int, errMsg: String?) {
            stockSelectionList.postValue(ArrayList<SjStrategyData>())//空数组
        }

        override fun setTitleList(bsTitles: MutableList<BSTitle>?, b: Boolean) {
        }
    })

    /**
     * Must stay below the presenter declaration: property initializers and init blocks run in
     * source order, so moving it above would find presenter still null and skip the market info
     * request.
     */
    init {
        presenter?.getMarketInfo(BUtils.getApp(), 1) { marketInfo ->
            val td = marketInfo.currentTradeDay
            if ("" != td) {
                // The trade day string is parsed with single-letter fields and the market's
                // timeZone is added as hours in milliseconds; a timeZone of 8 adds 28,800,000 ms.
                val newDayTime = DateTimeUtils.getUnixTime(td, "yyyy-M-d H:m:s") + marketInfo.timeZone * 3600 * 1000
                LogUtils.DEBUG.d("HySelectionViewModel", "dayTime=$dayTime, newDayTime=$newDayTime, td=$td")
                if (newDayTime != dayTime) {
                    dayTime = newDayTime
                }
            }
        }
    }


    /**
     * Disconnecting the presenter here stops its listener from posting into the LiveData after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        presenter?.disconnect()
    }


    /**
     * Declared as a member, so inside this class it takes precedence over OkHttp's imported
     * String.toRequestBody; the inner call passes a media type and therefore reaches the OkHttp
     * version.
     */
    fun String.toRequestBody(): RequestBody {
        return toString().toRequestBody("application/json".toMediaTypeOrNull())
    }
}
