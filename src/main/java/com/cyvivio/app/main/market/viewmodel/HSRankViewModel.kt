/*
 * Fetches a top-ten symbol ranking through a QuotationPresenter and publishes it on one LiveData.
 * Each request method builds a fixed pair of SimpleStock entries and passes them, with the sort
 * field and direction, to requestSymbolRankingList. The callback's result is then posted. Both
 * methods write the same rank10List, so whichever reply arrives last is what observers see,
 * regardless of which method asked for it.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cyvivio.app.main.market.quotation.QuotationPresenter
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Symbol

import net.valvarex.toolkit.listener.IUpdatable

class HSRankViewModel :ViewModel() {

    /**
     * Shared by both request methods. Empty and failed replies post an empty list, so observers
     * clear their rows instead of keeping stale ones.
     */
    val rank10List = MutableLiveData<List<Symbol>>()

    private val quotePresenter = QuotationPresenter()

    /**
     * desc 是否降序 0 升序 1 降序
     */
    fun requestRankTop10(field: Int, desc: Int = 1){
        val list: MutableList<SimpleStock> = mutableListOf(
            SimpleStock(2016, "", 1),
            SimpleStock(2021, "", 1)
        )
        // After the stock list, the arguments are the field, start 0, count 10, the sort direction
        // and 1. postValue is used because it works from any thread.
        quotePresenter.requestSymbolRankingList(list, field, 0, 10, desc, 1,
            object :IUpdatable<Symbol>{
                override fun onUpdateDataList(list: MutableList<Symbol>?, code: Int, msg: String?) {
                    // A null list posts nothing and leaves the previous value in place, unlike the
                    // empty and error callbacks.
                    if (list != null) {
                        rank10List.postValue(list)
                    }
                }

                override fun onUpdateEmptyList(msg: String?) {
                    rank10List.postValue(arrayListOf())
                }

                override fun onUpdateError(code: Int, msg: String?) {
                    rank10List.postValue(arrayListOf())
                }

            }
        )
    }
    /**
     * HK
     * desc 是否降序 0 升序 1 降序
     */
    fun requestRankHKTop10(field: Int, desc: Int = 1){
        // Same flow as requestRankTop10, but the third argument of each SimpleStock here is 3
        // instead of 1.
        val list: MutableList<SimpleStock> = mutableListOf(
            SimpleStock(8300, "", 3),
            SimpleStock(8600, "", 3)
        )
        quotePresenter.requestSymbolRankingList(list, field, 0, 10, desc, 1,
            object :IUpdatable<Symbol>{
                override fun onUpdateDataList(list: MutableList<Symbol>?, code: Int, msg: String?) {
                    if (list != null) {
                        rank10List.postValue(list)
                    }
                }

                override fun onUpdateEmptyList(msg: String?) {
                    rank10List.postValue(arrayListOf())
                }

                override fun onUpdateError(code: Int, msg: String?) {
                    rank10List.postValue(arrayListOf())
                }

            }
        )
    }


}
