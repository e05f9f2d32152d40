/*
 * Builds one-minute intraday trend bars for a single stock from live quote pushes. Pushes reach
 * onQuoteListPush, are merged into pushQuotation, and compound then extends the last bar of the
 * provider's TrendDaySet, appends a new bar, or reports why it changed nothing. When a provider is
 * set, each path through compound that returns normally calls DataProvider.updateData once with a
 * status code. The market's trade time is requested at construction and requested again on later
 * pushes until it arrives; it is read only when the set holds no bars. subscribeTrend and
 * unsubscribeTrend add and remove both the server subscription and this receiver.
 */
package net.valvarex.quote.sdk

import android.text.TextUtils
import android.util.Log
import dz.app.quote.bean.DZQuoteSnapshots
import dz.app.quote.bean.DZQuoteTrend
import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.TradeTime
import net.valvarex.quote.sdk.entity.Trend
import net.valvarex.quote.sdk.entity.TrendDaySet
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils

class TrendHelper(
    private val stock: SimpleStock,
    private val client: QuoteClient,
    private val provider: DataProvider? = null) : QuotePush {

    /**
     * Cached trade sessions for the stock's market; stays null until a request returns a non-empty
     * list.
     */
    private var tradeTime: TradeTime? = null
    /**
     * Stops a second trade-time request from starting while one is still pending.
     */
    private var isRequestingTradeTime = false
    /**
     * Accumulates pushed fields for this stock across pushes; the market id and code are set in
     * init.
     */
    private val pushQuotation = Quotation(DZQuoteSnapshots())

    init {
        pushQuotation.marketId = stock.marketId
        pushQuotation.code = stock.code
        requestTradeTime()
    }

    /**
     * Requires at least one trend day in the set, because last() throws on an empty list.
     */
    private fun appendTrend(set: TrendDaySet, trend: Trend) {
        set.trendDays.last().trends.add(trend)
    }

    private fun compound() {
        provider?.let {
            val quotation = dispatchPushingQuotation()
            val targetData = it.targetData
            // Drops everything from the first '.' onward, so a fractional-second timestamp becomes
            // whole seconds.
            val newTime = getNewTime(quotation.time)
            if (targetData == null
                || getKey(targetData.marketId, targetData.code) != getKey(quotation.marketId, quotation.code ?: "")
                || newTime.isNullOrEmpty()) {
                // Fails when there is no target set, the set belongs to another stock, or the push
                // carries no usable time.
                it.updateData(targetData, quotation, DataProvider.PARAM_ERR, "前置参数异常")
                return
            }

            val serverTimeDay = newTime.getDay()
            val nowTime = newTime!!.getTime()
            // Minutes since midnight, plus one, so a bar is stamped with its end minute: a push at
            // 09:31:05 gives 571 + 1 = 572, a bar at 09:32:00.
            val nowMinute = (nowTime - serverTimeDay.getTime()) / (1000 * 60) + 1
            val lastTrend = targetData.getLastTrend()
            if (lastTrend != null) {
                val lastTrendTimeDay = lastTrend.time.getDay()
                // No +1 here, because stored bars already carry their end minute: a bar at
                // 09:32:00 gives 572, which equals the push above, so that push updates it.
                val lastMinute = (lastTrend.time.getTime() - lastTrendTimeDay.getTime()) / (1000 * 60)
                // Both values are day strings at midnight, so this compares only the date parts.
                if (!TextUtils.equals(serverTimeDay, lastTrendTimeDay)) {
                    LogUtils.DEBUG.d("分时推送", "serverTimeDay=$serverTimeDay, lastTrendTimeDay=$lastTrendTimeDay")
                    it.updateData(targetData, quotation, DataProvider.INVALID_DAY,"最新分时数据时间与服务器时间不在同一天")
                    return
                }

                LogUtils.DEBUG.e("分时推送", "lastMinute=$lastMinute, minute=$nowMinute")
                // The push belongs to a later minute, so a new bar is started from the last one
                // and appended.
                if (nowMinute > lastMinute) {
                    val timeS = DateTimeUtils.getTime(serverTimeDay.getTime() + nowMinute * (1000 * 60), "yyyy-MM-dd H:m:s")
                    val trend = createTrendData(timeS, quotation, lastTrend, isIndex())
                    appendTrend(targetData, trend)
                    it.updateData(targetData, quotation, DataProvider.SUCCESS, "新增一根分时线：$trend")
                } else if(lastMinute == nowMinute) {
                    updateTrendData(lastTrend, quotation, isIndex())
                    it.updateData(targetData, quotation, DataProvider.SUCCESS,"更新分时线：$lastTrend")
                } else {
                    LogUtils.DEBUG.e("分时推送", "push trend 推送时间比最一根分时线要小，时间异常。")
                    it.updateData(targetData, quotation, DataProvider.INVALID_TIME,"分时时间异常")
                }
            } else {
                val tradeTime = tradeTime
                val currentDay = tradeTime?.currentDay
                if (!currentDay?.sections.isNullOrEmpty()) {
                    val open = currentDay?.sections?.first()?.open ?: ""
                    val close = currentDay?.sections?.last()?.close ?: ""
                    val time1 = newTime.getTime()
                    val time2 = open.getTime()
                    val time3 = close.getTime()
                    // With no bars yet, a first bar is created only if the push time lies between
                    // the first section's open and the last section's close of the current day.
                    if (time2 <= time1 && time1 in time2..time3) {
                        val timeS = DateTimeUtils.getTime(serverTimeDay.getTime() + nowMinute * (1000 * 60), "yyyy-MM-dd H:m:s")
                        val trend = createTrendData(timeS, quotation, null, isIndex())
                        appendTrend(targetData, trend)
                        it.updateData(targetData, quotation, DataProvider.SUCCESS,"无数据，在交易时间内，新增一根分时线：$trend")
                        return
                    }
                }
                it.updateData(targetData, quotation, DataProvider.NO_UPDATE, "无更新")
            }
        }
    }

    private fun TrendDaySet.getLastTrend(): Trend? {
        if (trendDays.isEmpty() || trendDays.last().trends.isEmpty()) return null
        return trendDays.last().trends.last()
    }

    /**
     * When lastTd is given, the new bar starts from lastTd via copy; it then takes the new time, a
     * yyyyMMdd trade day and the quote's values.
     */
    private fun createTrendData(serverTime: String, symbol: Quotation, lastTd: Trend?, isIndex: Boolean): Trend {
        val td = Trend(DZQuoteTrend.DZQuoteTrendItem())
        lastTd?.let { td.copy(it) }
        td.time = serverTime
        td.tradeDay = DateTimeUtils.formatDate(serverTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMdd")
        updateTrendData(td, symbol, isIndex)
        return td
    }

    /**
     * Zero or NaN in open, high or low is treated as unset. For example, high 10.2 and price 10.5
     * set high to 10.5, while a later price of 10.3 leaves it alone.
     */
    private fun updateTrendData(td: Trend, symbol: Quotation, isIndex: Boolean) {
        if (!symbol.price.isNaN()) {
            td.close = symbol.price
            if (td.open.isNaN() || td.open == 0.0)
                td.open = symbol.price
            if (td.high.isNaN() || td.high == 0.0 || symbol.price > td.high) {
                td.high = symbol.price
            }
            if (td.low.isNaN() || td.low == 0.0 || symbol.price < td.low) {
                td.low = symbol.price
            }

            // Volume adds up per push, and amount adds price times that push's volume.
            if (!symbol.currentVolume.toDouble().isNaN() && symbol.currentVolume > 0) {
                td.volume += symbol.currentVolume
                td.amount += symbol.price * symbol.currentVolume
            }
        }

        if (!symbol.avg.isNaN()) td.avg = symbol.avg
        if (!symbol.tradeRate.isNaN()) td.tradeRate = symbol.tradeRate
        if (!symbol.circCapital.isNaN()) td.circCapital = symbol.circCapital

        // For index markets the quote's own amount replaces the sum built from price and volume.
        if (isIndex && !QuoteUtils.illegal(symbol.amount))
            td.amount = symbol.amount
    }

    /**
     * True for the Shenzhen, Shanghai, Hong Kong and US index markets listed in MarketBlock.
     */
    private fun isIndex(): Boolean =
        pushQuotation.marketId == MarketBlock.SZ_INDEX_MARKET.marketId
            || pushQuotation.marketId == MarketBlock.SH_INDEX_MARKET.marketId
            || pushQuotation.marketId == MarketBlock.HK_INDEX.marketId
            || pushQuotation.marketId == MarketBlock.US_INDEX_MARKET.marketId

    /**
     * Keeps the text before the first space and appends midnight; the input must contain a space.
     */
    private fun String.getDay(): String {
        val indexOf = indexOf(' ')
        return "${substring(0, indexOf)} 00:00:00"
    }

    private fun getNewTime(time: String?): String? = time?.substring(0, time.indexOf('.'))

    private fun createQuotation(): Quotation {
        val base = DZQuoteSnapshots()
        base.market_id = stock.marketId
        base.code = stock.code
        return Quotation(base)
    }

    /**
     * Builds a fresh quotation for the stock and copies the pushed state into it only when the
     * keys match.
     */
    private fun dispatchPushingQuotation(): Quotation {
        val quotation = createQuotation()
        if (quotation.key == pushQuotation.key) {
            quotation.copyPush(pushQuotation)
        }
        return quotation
    }

    /**
     * The flag is cleared in all three callbacks. An empty list leaves tradeTime null, so the next
     * push requests it again.
     */
    private fun requestTradeTime() {
        if (!isRequestingTradeTime && tradeTime == null) {
            isRequestingTradeTime = true
            client.requestTradeTime(intArrayOf(stock.marketId), 0, object: UpdateAdapter<TradeTime>() {
                override fun onUpdateDataList(dataList: List<TradeTime>, code: Int, message: String?) {
                    isRequestingTradeTime = false
                    if (dataList.isEmpty()) return
                    tradeTime = dataList[0]
                }

                override fun onUpdateEmptyList(message: String?) {
                    isRequestingTradeTime = false
                }

                override fun onUpdateError(code: Int, message: String?) {
                    isRequestingTradeTime = false
                }
            })
        }
    }

    private fun String.getTime(): Long = DateTimeUtils.getTime(this)

    private fun getKey(marketId: Int, code: String): String = UIUtils.getKey(marketId, code)

    /**
     * Subscribes this stock to the QUOTE push type only.
     */
    private fun getPushParamsList(): List<QuoteClient.PushParams> =
        arrayListOf(QuoteClient.PushParams(pushQuotation.marketId, pushQuotation.code ?: "", arrayListOf(QuoteClient.PushType.QUOTE)))

    /**
     * Each matching item is merged in list order, so later items overwrite earlier fields;
     * compound runs only if at least one item matched.
     */
    override fun onQuoteListPush(list: List<Quotation>?) {
        var updated = false
        list?.forEach {
            if (UIUtils.getKey(it.marketId, it.code) == UIUtils.getKey(pushQuotation.marketId, pushQuotation.code)) {
                pushQuotation.copyPush(it)
                updated = true
            }
        }

        requestTradeTime()

        if (updated) compound()
    }

    /**
     * Sends the server subscription request, then registers this object to receive pushes.
     */
    fun subscribeTrend() {
        client.requestAddingSubscriptionPush(getPushParamsList(), object : UpdateAdapter<String>() {
            override fun onUpdateDataList(dataList: List<String>, code: Int, message: String?) {
                Log.i("TrendHelper", "添加推送成功：[$code, $message]")
            }
        })
        client.addOnPushReceiver(this)
    }

    fun unsubscribeTrend() {
        client.requestRemovingSubscriptionPush(getPushParamsList(), object : UpdateAdapter<String>() {
            override fun onUpdateDataList(dataList: List<String>, code: Int, message: String?) {
               Log.i("TrendHelper", "删除推送成功：[$code, $message]")
            }
        })
        client.removePushReceiver(this)
    }

    /**
     * Holds the set that compound reads on each push, and receives the set back with the quotation
     * and one of the status codes below.
     */
    interface DataProvider {
        val targetData: TrendDaySet?
        fun updateData(newData: TrendDaySet?, quotation: Quotation, code: Int, message: String)

        companion object {
            const val SUCCESS = 0
            const val PARAM_ERR = -1
            const val INVALID_DAY = -2
            const val INVALID_TIME = -3
            const val NO_UPDATE = -4
        }
    }
}
