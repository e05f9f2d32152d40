/*
 * Holds the state of a stock selection screen as LiveData: the title list, the stock list for the
 * chosen strategy and a formatted trade date. On creation it builds an SjStrategyPresenter whose
 * listener posts each result into that LiveData. It then asks for the titles and fetches market
 * info, which replaces the default day timestamp with the current trade day.
 * requestSelectionStocks uses selectionType and dayTime by default, and onCleared disconnects the
 * presenter.
 */
package com.cyvivio.app.main.market.feature.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.feature.presenter.ISjStrategyListener
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import java.util.Date

class IntelligentSelectionViewModel : ViewModel() {

    val titleList = MutableLiveData<List<BSTitle>>()
    var selectionType = 0L
    val selectionList = MutableLiveData<List<SjStrategyData>>()
    val dateText = MutableLiveData<String>()


    /**
     * The start of today from getZeroTime plus eight hours in milliseconds; it stays in use until
     * market info supplies a trade day.
     */
    var dayTime = DateTimeUtils.getZeroTime(Date()) + 8 * 3600 * 1000

    private var date = ""

    private var presenter: SjStrategyPresenter

    init {
        presenter = SjStrategyPresenter(object : ISjStrategyListener {
            // Both the empty and the error callbacks post an empty list, so observers clear the
            // old stocks instead of keeping them.
            override fun onUpdateEmptyList(type: Long, time: Long, msg: String?) {
                selectionList.postValue(arrayListOf())
            }

            override fun onUpdateDataList(
                list: MutableList<SjStrategyData>,
                hasQuote: Boolean,
                type: Long,
                time: Long,
                code: Int,
                msg: String?
            ) {
                // hasQuote, type, time, code and msg are not used; only the list is published.
                selectionList.postValue(list)
            }

            override fun onUpdateError(type: Long, time: Long, code: Int, msg: String?) {
                selectionList.postValue(arrayListOf())
            }

            override fun setTitleList(list: MutableList<BSTitle>?, needUpdateList: Boolean) {
                titleList.postValue(list)
            }

        })

        presenter.requestTitleList(true)

        presenter?.getMarketInfo(BUtils.getApp(), 1) { mi ->
            val td = mi.currentTradeDay
            // An empty trade day leaves dayTime and dateText unchanged.
            if ("" != td) {
                // Parses the trade day, then adds timeZone hours in milliseconds; a timeZone of 8
                // adds 28,800,000.
                val newDayTime: Long = DateTimeUtils.getUnixTime(td,
                    "yyyy-M-d H:m:s"
                ) + mi.timeZone * 3600 * 1000
                LogUtils.DEBUG.d(
                    SjStrategyPresenter.TAG, "dayTime=" + dayTime + ", newDayTime=" + newDayTime
                            + ", td=" + td
                )
                if (newDayTime != dayTime) {
                    dayTime = newDayTime
                }
                // The same trade-day string is reformatted to MM/dd/yyyy, e.g. "2024-3-5 0:0:0"
                // becomes "03/05/2024".
                date = DateTimeUtils.formatDate(
                    td, "yyyy-M-d H:m:s",
                    DATE_PATTERN
                )
                // postValue can be called from any thread, and this callback's thread is not fixed
                // here.
                dateText.postValue(date)
            }
        }
    }

    override fun onCleared() {
        presenter?.disconnect()
    }

    /**
     * The defaults are read at call time, so a trade day that arrives later changes the time used
     * by calls made after it.
     */
    fun requestSelectionStocks(type: Long = selectionType, time: Long = dayTime) {
        presenter?.requestSjAiStrategyStockList(type, time)
    }

    fun changeTab(group: Int, tab: Int) {

    }

    companion object {
        const val DATE_PATTERN = "MM/dd/yyyy"
    }
}
