/*
 * Loads constituent-stock quotes, a limit-rise reason and a symbol category for a stock on
 * coroutines tied to the ViewModel, and publishes each result through LiveData. Quote results go
 * to one of two LiveData fields, picked by whether the call is a timer refresh or the first load,
 * and errors or empty responses post an empty list. Each factor request posts the first row
 * returned, or a default-constructed object when nothing comes back.
 */
package com.cyvivio.app.main.market.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvivio.app.main.api.ApiResponsibility
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.api.model.LimitRiseReasonFactor
import com.cyvivio.app.main.api.model.SymbolCategoryFactor
import com.cyvivio.app.main.market.repository.QuoteFactorRepository
import com.cyvivio.app.widget.quote.SortType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.UpdateAdapter
import net.valvarex.toolkit.log.LogUtils

class StocksViewModel : ViewModel() {

    internal val TAG = "StocksViewModel"
    /**
     * Built on first use and shared by both factor requests.
     */
    private val factorRepository: QuoteFactorRepository by lazy {
        QuoteFactorRepository()
    }

    val constituentStockList=MutableLiveData<List<MyQuotation>>()
    /**
     * Receives timer-driven refreshes, kept apart from the first load so observers can treat the
     * two differently.
     */
    val constituentStockUpdateList=MutableLiveData<List<MyQuotation>>()
    val limitRiseReasonLiveData= MutableLiveData<LimitRiseReasonFactor>()
    val symbolCategory= MutableLiveData<SymbolCategoryFactor>()

    /**
     * 获取成分股行情
     */
    fun  requestConstituentStockRanking(stock: SimpleStock, sortField: String,sortParams: QuoteClient.SortParams,isTimingUpdate:Boolean){

        //拿到维护的field
        viewModelScope.launch (Dispatchers.IO){

            val fields= SortType.SortUtil.getAllField()

            // The callback's overrides all route through updateLiveData, so one request posts
            // exactly one list to whichever target isTimingUpdate picks.
            ApiResponsibility.requestConstituentStockRanking(fields,stock,sortField,sortParams,object : UpdateAdapter<MyQuotation>(){
                override fun onUpdateDataList(list: List<MyQuotation>?, code: Int, message: String?) {
                    LogUtils.DEBUG.i(TAG,"成分股列表：${list?.size}")
                    // Both branches do the same thing: a null list becomes empty, so observers get
                    // a non-null list whatever the code.
                    if (code==0){
                        updateLiveData(isTimingUpdate,list?: emptyList())
                    }else{
                        updateLiveData(isTimingUpdate,list?: emptyList())
                    }
                }

                override fun onUpdateError(code: Int, message: String?) {
                    super.onUpdateError(code, message)
                    updateLiveData(isTimingUpdate, emptyList())
                }

                override fun onUpdateEmptyList(message: String?) {
                    super.onUpdateEmptyList(message)
                    updateLiveData(isTimingUpdate, emptyList())
                }

            })

        }


    }

    /**
     * 判断将更新到首次还是定时器
     */
    private  fun updateLiveData(isTimingUpdate: Boolean, list : List<MyQuotation>){

        // postValue is used because this runs from a callback started off the main thread; several
        // posts before the main thread handles them deliver only the last.
        if (isTimingUpdate){
            constituentStockUpdateList.postValue(list)
        }else{
            constituentStockList.postValue(list)
        }


    }


    fun  requestLimitRiseReason(marketId:Int,code:String){
        viewModelScope.launch (Dispatchers.IO){
            // Only the first returned row is used; an empty result still posts a default object so
            // observers get an answer.
            factorRepository.requestSymbolLimitRiseReason(marketId,code).let {
                if (it.isEmpty()){
                    limitRiseReasonLiveData.postValue(LimitRiseReasonFactor())
                }else{
                    limitRiseReasonLiveData.postValue(it[0])
                }

            }
        }

    }

    fun requestSymbolCategory(marketId: Int, code: String) {
        // Unlike requestLimitRiseReason, this launches on viewModelScope's default main dispatcher
        // rather than Dispatchers.IO.
        viewModelScope.launch {
            factorRepository.requestSymbolCategory(marketId, code).let {
                if (it.isEmpty()) {
                    symbolCategory.postValue(SymbolCategoryFactor())
                } else {
                    symbolCategory.postValue(it[0])
                }

            }
        }
    }
}
