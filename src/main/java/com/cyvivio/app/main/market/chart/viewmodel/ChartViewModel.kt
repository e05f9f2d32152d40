/*
 * Backs the market chart screen: it fetches trend, index-parameter, capital-trend, auction and
 * north-fund data on background coroutines, caches some of it through the database DAOs or
 * IndexCacheUtils, and hands results back via LiveData or callbacks. It also holds the K-line
 * settings in klineSettingsMap and pushes the K-line scale rates into the shared CUtils fields.
 * initMinuteIndexManager must run before the minute-index fetches, or they do nothing. Requests
 * for the 龙虎榜 data return through the shared Plugins listener, which onCleared resets.
 */
package com.cyvivio.app.main.market.chart.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivio.R
import com.cyvivio.app.main.api.entity.LimitRiseCountFactor
import com.cyvivio.app.main.api.entity.ListDateBean
import com.cyvivio.app.main.home.HomeRefreshThread
import com.cyvivio.app.main.index.IndexCacheUtils
import com.cyvivio.app.main.market.chart.entity.ViewNorthFundModelKDataStateEntity
import com.cyvivio.app.main.market.chart.helper.TrendHelper
import com.cyvivio.app.main.market.chart.manager.MinuteIndexManager
import com.cyvivio.app.main.market.chart.presenter.OnChartDataUpdateListener
import com.cyvivio.app.main.market.chart.presenter.Plugins
import com.cyvivio.app.main.market.chart.presenter.TrendIndexDataProvider
import com.cyvivio.app.main.market.entity.MerchAuctionData
import com.cyvivio.app.main.market.entity.NorthFundModelKDataEntity
import com.cyvivio.app.main.market.quotation.FactorField
import com.cyvivio.app.main.market.quotation.LhRankingBrokerOrgFund
import com.cyvivio.app.main.market.quotation.MarketUtils
import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.repository.QuoteFactorRepository
import com.cyvivio.app.main.market.repository.QuotePluginRepository
import com.cyvivio.common.BUtils
import com.cyvivio.common.database.DataBaseManager
import com.cyvivio.common.database.entity.CapitalTrendCacheBean
import com.cyvivio.common.ext.KlineSettingsType
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valvarex.quote.chart.CUtils
import net.valvarex.quote.chart.entity.IndexCacheData
import net.valvarex.quote.chart.entity.IndexParamsCacheData
import net.valvarex.quote.sdk.SimpleStock as QuoteSdkSimpleStock
import net.valvarex.quote.sdk.Utils
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.ListUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.listener.TCallback
import net.valvarex.toolkit.log.LogUtils

class ChartViewModel : ViewModel(), TrendIndexDataProvider,
    Plugins.PluginsListener {

    /**
     * Stays null until initMinuteIndexManager runs; every use goes through a safe call.
     */
    private var minuteIndexManager: MinuteIndexManager? = null
    //定时刷新
    private var refreshThread: HomeRefreshThread? = null

    fun requestLimitPattern(
        marketId: Int,
        code: String,
        startTime: Long,
        endTime: Long
    ) {
    }

    /**
     * Both repositories are created on first use.
     */
    private val repository: QuotePluginRepository by lazy { QuotePluginRepository() }
    private val quoteFactorRepository: QuoteFactorRepository by lazy { QuoteFactorRepository() }

    override fun getTrendDataList(
        simpleStock: SimpleStock,
        callback: TCallback<TrendHelper>
    ) {
        // The callback is wrapped in TrendDataUpdatable, which receives the trend data requested
        // through QuotationPresenter.
        QuotationPresenter().requestTrendData(
            BUtils.getApp(),
            simpleStock,
            TrendDataUpdatable(callback)
        )
    }

    override fun onUpdateLhRankingBrokerAndOrgFund(
        marketId: Int,
        code: String, list: List<LhRankingBrokerOrgFund>
    ) {
        // The list is cached under the same market/code key that Stocks builds for this stock.
        val key = Stocks.getKey(marketId, code)
        IndexCacheUtils.saveLhRankingBrokerOrgFund(BUtils.getApp(), key, list)

    }

    /**
     * 请求龙虎榜买卖席位, 机构资金流
     */
    fun requestLhRankingBrokerAndOrgFund(
        time: Long, marketId: Int, code: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Plugins.listener is one shared slot, so the ViewModel that requested last gets the
            // result in onUpdateLhRankingBrokerAndOrgFund.
            Plugins.listener = this@ChartViewModel
            Plugins.requestLhRankingBrokerAndOrgFund(time, marketId, code)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Resets the shared Plugins state so it no longer reports to this ViewModel.
        Plugins.clear()
    }

    /**
     * Scale rates in effect here; both start at 0.02 and are pushed into CUtils by setKLineScale.
     */
    private var maxScaleRate = 0.02f
    private var minScaleRate = 0.02f

    /**
     * Lets updateSkill fire only after the first successful requestIndexParams.
     */
    private var isFirstUpdate = true
    val listDateBeans: MutableLiveData<List<ListDateBean>> = MutableLiveData()

    val updateSkill: MutableLiveData<Boolean> = MutableLiveData()

    /**集合竞价数据 */
    val merchAuctionData = MutableLiveData<Pair<Boolean, MerchAuctionData>>()


    /**
     * Treats the input as seconds and shifts it back 8 hours. For example, 100000 becomes 100000 −
     * 28800 = 71200.
     */
    private fun formatDate(timestamp: Long): Long {
        val date = Date(timestamp * 1000)
        val date1 = Date(date.time - 8 * 60 * 60 * 1000)
        return date1.time / 1000
    }

    /**
     * Writes the global CUtils rates, so the change reaches every chart that reads them.
     */
    private fun setKLineScale(maxScaleRate: Float, minScaleRate: Float) {
        CUtils.maxCoordinationAdditionRate = maxScaleRate
        CUtils.minCoordinationAdditionRate = minScaleRate
    }

    private fun getKLineSetting(type: KlineSettingsType): Boolean {
        // The in-memory value wins. An unset type falls back to its stored value, with true as the
        // default.
        return klineSettingsMap[type] ?: type.getLocalData(BUtils.getApp(), true)
    }


    val northModelData = MutableLiveData<ViewNorthFundModelKDataStateEntity>()

    companion object {
        /**
         * 需要额外请求数据的K线指标
         */
        private val needRequestSkillMap = mapOf(
            "北向追踪" to "NorthFundModelRender",
        )
    }

    /**K线设置开关 */
    val klineSettingsMap: MutableMap<KlineSettingsType, Boolean> = mutableMapOf()

    fun handleAddNewDataTrend(
        marketId: Int,
        code: String?,
        trendHelper: TrendHelper?,
        mainSkills: List<String>,
    ) {
        // Only the "主力成本" main skill needs extra data; a null code is sent as "".
        if (mainSkills.contains("主力成本")) {
            requestCapitalTrend(marketId, code ?: "", "主力成本", trendHelper)
        }
    }

    /**
     * 北向追踪数据
     */
    fun handleKlineSkillsData(
        skills: List<String>,
        marketId: Int,
        code: String?,
        startTime: Long,
        endTime: Long,
        callback: (title: String, position: String, open: Boolean) -> Unit,
    ) {
        // The callback runs on the IO dispatcher, once for each entry in needRequestSkillMap, with
        // open set to whether that skill is selected.
        viewModelScope.launch(Dispatchers.IO) {
            for (key in needRequestSkillMap.keys) {
                val open = skills.contains(key)
                val position = needRequestSkillMap[key]
                callback(key, position ?: "", open)
                if (open && key == "北向追踪") {
                    requestNorthFundModelKData(marketId, code ?: "", startTime, endTime)
                }
            }
        }

    }

    /**
     * 初始化K线交易设置
     * 目前的K线交易设置：龙虎榜显示开关 缺口显示开关 缺口文字显示开关
     */
    fun initKLineSettings(onNext: (Map<KlineSettingsType, Boolean>) -> Unit) {
        // Loads the stored switches into the map, then hands the same mutable map to onNext on the
        // main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val application = BUtils.getApp()

            klineSettingsMap[KlineSettingsType.LHB] = KlineSettingsType.LHB.getLocalData(application, true)
            //缺口显示开关
            klineSettingsMap[KlineSettingsType.GAP] = KlineSettingsType.GAP.getLocalData(application, true)
            //缺口文字显示开关 直接用GAP
            klineSettingsMap[KlineSettingsType.GAP_TEXT] = KlineSettingsType.GAP.getLocalData(application, true)

            withContext(Dispatchers.Main) {
                onNext(klineSettingsMap)
            }
        }
    }

    fun requestListDate(marketId: Int, code: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The list-date request is made only when MarketUtils reports the market as finished,
            // judged by the last close time. A failed response posts nothing.
            val isFinished =
                MarketUtils.isFinished(marketId, IndexCacheUtils.getLastCloseTime(BUtils.getApp()))
            if (isFinished) {
                val panData = repository.requestListDate(marketId, code)
                if (panData.isSuccess) {
                    val dateList = panData.data
                    listDateBeans.postValue(dateList)
                }
            }
        }
    }

    /**
     * 计算k线的缩放比例
     */
    fun calculateKlineScale(list: List<ListDateBean>) {
        // Picks the zoom level for the first key in CusHandler.mapYearInToZoomLevel, in iteration
        // order, that is at least the number of dates. If no key matches, maxScaleRate keeps its
        // earlier value. The min rate is left unchanged.
        viewModelScope.launch(Dispatchers.Default) {
            val count = list.size
            val yearInToZoomLevel = CusHandler.mapYearInToZoomLevel
            for ((key) in yearInToZoomLevel) {
                if (count <= key) {
                    maxScaleRate = yearInToZoomLevel[key] ?: 0f
                    break
                }
            }
            setKLineScale(maxScaleRate, minScaleRate)
        }
    }

    fun adjustKLineScaleForYZMX(list: List<String>): Boolean {
        val useYZMX = list.contains("游资模型")
        val floor = getKLineSetting(KlineSettingsType.LHB)
        // Rate order: with "游资模型" present it uses the minScaleRate field; otherwise, with the LHB
        // switch on, it keeps the current CUtils min rate; otherwise it uses 0.02. The return
        // value tells whether the model is shown.
        val rate = if (useYZMX) {
            this.minScaleRate
        } else if (floor) {
            CUtils.minCoordinationAdditionRate
        } else {
            0.02F
        }
        setKLineScale(maxScaleRate, rate)
        return useYZMX
    }

    fun adjustKLineScaleForBang(): Boolean {
        val funima = getKLineSetting(KlineSettingsType.LHB)

        // This local shadows the field, so the 0.09 or 0.02 goes only to CUtils, and the
        // minScaleRate field is not changed.
        val minScaleRate = if (funima) 0.09f else 0.02f
        setKLineScale(maxScaleRate, minScaleRate)
        return funima
    }

    fun requestIndexParams(market: Int, code: String, startTime: Long, endTime: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The limit-up request is sent whatever the index-param response is; its result is
                // used only when that response succeeds.
                val response = repository.requestIndexParams(market, code, startTime, endTime)
                val fields = FactorField.getLimitRiseCountFields()
                val pair = changeStartAndEndTime(startTime, endTime)
                val limitUpResp = quoteFactorRepository.requestLimitRiseCount(
                    intArrayOf(3003), fields,
                    pair
                )
                if (response.isSuccess) {
                    val responseData = response.data ?: emptyList()
                    val limitRiseCountBeans = mutableListOf<IndexParamsCacheData>()
                    for (paramsCacheData in responseData) {
                        // The time is shifted first, so the yyyyMMdd lookup in
                        // fillLimitRiseCountBy uses the shifted time.
                        paramsCacheData.time = formatDate(paramsCacheData.time)
                        fillLimitRiseCountBy(paramsCacheData, limitUpResp)
                        limitRiseCountBeans.add(paramsCacheData)
                    }
                    // When indexParamsCacheDao is null, nothing is stored, but updateSkill still
                    // fires.
                    DataBaseManager.indexParamsCacheDao?.addAll(limitRiseCountBeans)
                    if (isFirstUpdate) {
                        isFirstUpdate = false
                        updateSkill.postValue(true)
                    }
                }
            } catch (e: Exception) {
                // Any exception from either request or from storage is only logged, so callers get
                // no failure signal.
                LogUtils.ERROR.d("ChartViewModel", "requestIndexParams error: $e")
            }
        }
    }

    /**
     * 合并涨停数据
     */
    private fun fillLimitRiseCountBy(
        limitRiseCountFactor: IndexParamsCacheData, limitRiseCountResp:
        List<LimitRiseCountFactor>?,
    ) {
        // Looks up the entry under the row's yyyyMMdd day string. If there is no entry, or it is
        // not a LimitRiseCountFactor, limitUpCount is set to 0, so stale counts never remain.
        val limitUpMap = ListUtils.toMap(limitRiseCountResp)
        //换算一下, 然后获取数据
        val format = DateTimeUtils.getTime(limitRiseCountFactor.time * 1000, "yyyyMMdd")
        //当天数据
        limitUpMap[format].let { it as? LimitRiseCountFactor }?.let { limitUpFactor ->
            limitRiseCountFactor.limitUpCount = limitUpFactor.limitRiseCount2
        } ?: kotlin.run {
            limitRiseCountFactor.limitUpCount = 0
        }
    }

    private fun changeStartAndEndTime(
        startTime: Long,
        endTime: Long,
    ): Pair<Long, Long> {
        // Turns second-based timestamps into day numbers by formatting them as yyyyMMdd and
        // parsing the eight digits as Long.
        val startTimeStr = DateTimeUtils.getTime(startTime * 1000, "yyyyMMdd")
        val endTimeStr = DateTimeUtils.getTime(endTime * 1000, "yyyyMMdd")
        return Pair(NumberUtils.toLong(startTimeStr), NumberUtils.toLong(endTimeStr)
        )

    }

    fun requestCapitalTrend(
        marketId: Int,
        code: String,
        updateMainSkill: String,
        trendHelper: TrendHelper?,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Each bean is stamped with the requested market and code before it is stored. Only a
            // non-empty successful result stores rows and refetches the given main index.
            val panData = repository.requestCapitalTrend(marketId, code)
            if (panData.isSuccess) {
                val data = panData.data
                data?.let {
                    if (it.isNotEmpty()) {
                        it.forEach { bean: CapitalTrendCacheBean ->
                            bean.setMarketId(marketId)
                            bean.setCode(code)
                        }
                        DataBaseManager.indexCapitalTrendCacheDao?.addAll(it)
                        fetchTrendMainIndexData(listOf(updateMainSkill), trendHelper)
                    }
                }
            }
        }
    }

    /**
     * 重新读取龙虎榜显示设置，与缓存值不同时刷新图表
     */
    fun reInitShowLHB(refreshChart: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val type = KlineSettingsType.LHB
            val application = BUtils.getApp()
            val localLHB = type.getLocalData(application, true)
            //缓存值不一致应刷新
            if (localLHB != (klineSettingsMap[type])) {
                klineSettingsMap[type] = localLHB
                withContext(Dispatchers.Main) {
                    refreshChart()
                }
            }
        }
    }

    /**
     * Updates memory and persistent storage together, so getKLineSetting and later reads of the
     * stored value agree.
     */
    fun setKLineSetting(type: KlineSettingsType, isOpen: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            klineSettingsMap[type] = isOpen
            type.saveLocalData(BUtils.getApp(), isOpen)
        }
    }


    /**
     * 创建分时指标管理器
     */
    fun initMinuteIndexManager(stock: SimpleStock, listener: OnChartDataUpdateListener) {
        // Replaces any earlier manager and registers this ViewModel as its data provider.
        minuteIndexManager = MinuteIndexManager(stock, this)
        minuteIndexManager?.apply {
            setOnChartDataUpdateListener(listener)
        }
    }

    fun fetchTrendIndexData(
        marketId: Int,
        code: String?,
        index: IndexCacheData,
        helper: TrendHelper?,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The work is delegated to fetchTrendIndexDataTask with this ViewModel, off the main
            // thread.
            fetchTrendIndexDataTask(index, this@ChartViewModel, marketId, code, helper)
        }
    }

    fun fetchTrendMainIndexData(indexTypes: List<String>, helper: TrendHelper?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Does nothing until initMinuteIndexManager has run.
            minuteIndexManager?.fetchTrendMainIndexData(indexTypes, helper)
        }
    }

    fun fetchTrendSubIndexData(indexTypes: List<String>, helper: TrendHelper?) {
        viewModelScope.launch(Dispatchers.IO) {
            minuteIndexManager?.fetchTrendSubIndexData(indexTypes, helper)
        }
    }

    fun updateMinuteKlineDataByPushing(
        symbol: Symbol?,
        trendHelper: TrendHelper?,
        timeMode: Long,
        timePeriod: Long,
        positions: IntArray?,
        mainSkills: List<String>,
        subSkills: List<String>,
        isAppendTrend: Boolean,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Pushed minute data is handled by updateMinuteKlineDataByPushingTask on the IO
            // dispatcher.
            updateMinuteKlineDataByPushingTask(
                trendHelper,
                isAppendTrend,
                this@ChartViewModel,
                symbol,
                mainSkills,
                timeMode,
                timePeriod,
                positions, subSkills
            )
        }
    }

    /**
     * 分时集合竞价显示按钮 处理逻辑
     * @return 是否显示集合竞价 处于集合竞价时间时执行handleCallAuction
     */
    internal fun isTrendMerchAuctionOpen(
        checkedId: Int,
        marketId: Int,
        handleCallAuction: Runnable,
    ): Boolean {
        // For rb_intelligent_activation, the result is true only inside the auction window. For
        // rb_keep_it_open, the result is always true, but the callback runs only inside the
        // window. Any other id returns false without running the callback.
        return when (checkedId) {
            R.id.rb_intelligent_activation -> {//智能激活 只在 竞价时间时激活
                val callAuction = isCallAuctionTime(marketId)
                if (callAuction) {
                    handleCallAuction.run()
                }
                callAuction
            }
            R.id.rb_keep_it_open -> {//一直显示
                if (isCallAuctionTime(marketId)) {
                    handleCallAuction.run()
                }
                true
            }
            else -> {
                false
            }
        }
    }

    private fun isCallAuctionTime(marketId: Int): Boolean {
        // Uses seconds from the UTC clock, the same unit as the MarketUtils interval.
        val currentTimeMillis =
            DateTimeUtils.getLongUTCTime() / 1000
        val pair = MarketUtils.getCallAuctionInterval(marketId)
        val startCallAuctionTime = pair.first
        //集合竞价的结束时间延后5分钟
        val endCallAuctionTime = pair.second + (5 * 60)
        // Both ends are inclusive. For an interval (S, E), any second from S through E + 300
        // counts as auction time.
        val isCallAuctionTime =
            currentTimeMillis in startCallAuctionTime..endCallAuctionTime
        return isCallAuctionTime
    }

    /**处理分时要素集合竞价数据*/
    fun handleTrendMerchAuctionData(
        checkedId: Int, marketId: Int, code: String?, handleCallAuction: Runnable,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Delegates to handleTrendMerchAuctionDataTask on the IO dispatcher.
            handleTrendMerchAuctionDataTask(marketId, this@ChartViewModel, checkedId, handleCallAuction, code)
        }
    }

    /**
     * 请求集合竞价数据
     */
    fun requestMerchAuction(marketId: Int, code: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val panData = repository.requestMerchAuction(marketId, code ?: "")
            if (panData.isSuccess) {
                val merchAuctionData = panData.data
                // Always posts true with either the data or an empty MerchAuctionData, so
                // observers get a value even on failure or null data.
                this@ChartViewModel.merchAuctionData.postValue(true to (merchAuctionData ?: MerchAuctionData()))
            } else {
                this@ChartViewModel.merchAuctionData.postValue(true to MerchAuctionData())
            }
        }
    }

    fun startTimer(runnable: Runnable, intervalTime: Long) {
        // Creates and starts the refresh thread only when none exists, so repeated calls do not
        // add threads.
        if (refreshThread == null) {
            refreshThread = HomeRefreshThread(false, intervalTime, startTimerCallback(runnable))
            refreshThread?.start()
        }
    }

    fun stopTimer() {
        // The field keeps pointing at the destroyed thread, so onResume and onPause still reach
        // it.
        refreshThread?.onDestroy()
    }

    fun onResume() {
        refreshThread?.onResume()
    }

    fun onPause() {
        refreshThread?.onPause()
    }


    /**请求北向持股数据 */
    fun requestNorthFundHoldStock(marketId: Int, code: String, startTime: Long, endTime: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // Builds the SDK stock from the market's exchange id and sends the period as yyyyMMdd
            // date strings.
            val stock = QuoteSdkSimpleStock(Utils.getExchangeIdBy(marketId), marketId, code)
            val beginDate = DateTimeUtils.getTime(startTime * 1000, "yyyyMMdd")
            val endDate = DateTimeUtils.getTime(endTime * 1000, "yyyyMMdd")
            quoteFactorRepository.requestNorthFundHoldStock(stock, beginDate, endDate)
        }
    }

    /**
     * Called from handleKlineSkillsData when "北向追踪" is selected, and launches its own IO
     * coroutine.
     */
    private fun requestNorthFundModelKData(marketId: Int, code: String, startTime: Long, endTime: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val stock = QuoteSdkSimpleStock(Utils.getExchangeIdBy(marketId), marketId, code)
            val beginDate = DateTimeUtils.getTime(startTime * 1000, "yyyyMMdd")
            val endDate = DateTimeUtils.getTime(endTime * 1000, "yyyyMMdd")
            val entity: NorthFundModelKDataEntity? =
                quoteFactorRepository.requestNorthFundModelKData(stock, beginDate, endDate)
            // A null result posts nothing, so northModelData keeps its last value.
            entity?.let {
                northModelData.postValue(it.getShowData())
            }
        }
    }

}
