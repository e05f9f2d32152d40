/*
 * Requests pages of ranked stocks through IndexStocksPresenterKt and posts each result to
 * dataList. requestRankingList remembers the last stock and sort direction, turns the page number
 * into an offset and, depending on is3Minutes, calls either the 3-minute or the regular ranking
 * request. When the socket reopens, page 0 is requested again with the remembered stock.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.presenter.IndexStocksPresenterKt
import com.cyvivio.app.main.market.quotation.SimpleStock
import net.valvarex.toolkit.log.LogUtils

class HsMarketRankingViewModel : ViewModel(){

    val dataList = MutableLiveData<List<BaseStock>>()

    private val presenter = IndexStocksPresenterKt(true,
        "HS_RANKING", object : IndexStocksPresenterKt.IIndexStocksCallback{
            override fun onResultCallback(data: List<BaseStock>?) {
                // A null result is passed on to observers unchanged.
                dataList.postValue(data)
            }

            override fun onWsOpen() {
                // Nothing is requested until a stock has been supplied at least once.
                mStock?.let { requestRankingList(page = 0, stock = it) }
            }
        })

    override fun onCleared() {
        presenter.onClear()
    }

    private val PAGE_SIZE = 20
    private var mStock: SimpleStock ? = null
    private var mDesc = 1//是否降序 1 降序 0 升序

    /**
     * Read on every call, so changing it only affects the next request.
     */
    var is3Minutes = false//3分钟排行

    fun requestRankingList(desc:Int = mDesc, page:Int, pageSize :Int = PAGE_SIZE, stock: SimpleStock? = null){
        LogUtils.DEBUG.e("HS_RANKING", "requestRankingList(page=$page, pageSize=$pageSize, stock=[$stock])")
        mDesc = desc
        // A null stock keeps the previous one, so later page requests may omit it.
        if (stock != null) {
            mStock = stock
        }
        // For example, page 2 with pageSize 20 gives offset 40.
        val offset = page * pageSize
        mStock?.let {
            if (is3Minutes) {
                presenter.request3MinutesSymbolPctRanking(desc, offset, pageSize, it)
            } else {
                presenter.requestSymbolPctRanking(desc, offset, pageSize, it)
            }
        }
    }
}
