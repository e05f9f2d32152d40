/*
 * Fetches a ranking of quotations for the given markets on the IO dispatcher, then fills each
 * quotation's block fields through a second request before publishing the list to LiveData.
 * Results go to hsRankings on a first load and to hsRankingsUpdate when isTimingUpdate is set, so
 * observers can tell refreshes apart. If either request fails or returns nothing, the code still
 * posts something: an empty list, or the quotations without block fields. A separate call loads
 * related blocks through the repository into relatedBlocks and posts null on failure. All
 * publishing uses postValue because the work runs off the main thread.
 */
package com.cyvivio.app.main.market.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvivio.app.main.api.ApiResponsibility
import com.cyvivio.app.main.api.entity.MerchIndex
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.api.entity.RelatedBlock
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.repository.QuotePluginRepository
import com.cyvivio.app.widget.quote.SortType

import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock as SdkSimpleStock
import net.valvarex.quote.sdk.Updatable
import net.valvarex.quote.sdk.Utils
import net.valvarex.toolkit.log.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HSViewModel: ViewModel() {

    /**
     * Created on first use; only requestRelatedBlock uses it.
     */
    private val repository: QuotePluginRepository by lazy {
        QuotePluginRepository()
    }

    // 行情
    var hsRankings = MutableLiveData<List<MyQuotation>>()
    /**
     * Receives the same data as hsRankings, but only for calls made with isTimingUpdate set.
     */
    var hsRankingsUpdate = MutableLiveData<List<MyQuotation>>()

    // 所属板块
    var relatedBlocks = MutableLiveData<List<RelatedBlock>?>() // 所属板块

    val tag = "HSViewModel"



    /**
     * 查询沪深行情 - 上海行情；深圳行情
     */
    fun requestSymbolRankingByMarket(markets: IntArray, sortField: String, sortParams: QuoteClient.SortParams, isTimingUpdate: Boolean = false){

        viewModelScope.launch(Dispatchers.IO) {

            // This changes the caller's SortParams object in place, so a count of 0 becomes 10
            // (DEFAULT_COUNT) and stays 10 on later calls with the same object.
            if (sortParams.count == 0){
                sortParams.count = DEFAULT_COUNT
            }

            val isF10 = SortType.SortUtil.getAllField()

            ApiResponsibility.requestSymbolRankingByMarket(isF10,markets,sortField,sortParams,object:Updatable<MyQuotation> {
                override fun onUpdateDataList(p0: List<MyQuotation>?, p1: Int, p2: String?) {


                    // A non-empty ranking is not posted here; requestMerchIndex posts it once the
                    // block lookup finishes.
                    if (!p0.isNullOrEmpty()){

                        requestMerchIndex(p0,isTimingUpdate)

                    }else{
                        if (isTimingUpdate){
                            hsRankingsUpdate.postValue(ArrayList())
                        }else{
                            hsRankings.postValue(ArrayList())
                        }
                    }
                }
                // Empty and error results post an empty list, so an observer waiting on the chosen
                // LiveData is not left without a value.
                override fun onUpdateEmptyList(msg: String?) {

                    if (isTimingUpdate){
                        hsRankingsUpdate.postValue(ArrayList())
                    }else{
                        hsRankings.postValue(ArrayList())
                    }
                    LogUtils.DEBUG.e(tag, "onUpdateEmptyList message=$msg")
                }

                override fun onUpdateError(p0: Int, msg: String?) {
                    if (isTimingUpdate){
                        hsRankingsUpdate.postValue(ArrayList())
                    }else{
                        hsRankings.postValue(ArrayList())
                    }
                    LogUtils.DEBUG.e(tag, "onUpdateError message=$msg")
                }

            })
        }
    }


    /**
     * 查询所属板块
     */
    fun requestMerchIndex( gddQuotations: List<MyQuotation>,isTimingUpdate: Boolean ) {


        viewModelScope.launch(Dispatchers.IO) {

            // The requests are built in the same order as the quotations, because the response is
            // matched back to them by position.
            val requests = ArrayList<SdkSimpleStock>()

            // 板块请求
            for ( gddQuotation in gddQuotations ) {
                val exchangeId = Utils.getExchangeIdBy(gddQuotation.market_id)
                val stock = SdkSimpleStock(exchangeId,gddQuotation.market_id,gddQuotation.code)
                requests.add(stock)
            }

            ApiResponsibility.requestMerchIndex(requests,object: Updatable<MerchIndex> {
                override fun onUpdateDataList(p0: MutableList<MerchIndex>?, p1: Int, p2: String?) {

                    val merchIndexList = p0?.takeIf { it.isNotEmpty() }

                    merchIndexList?.run {

                        var i = 0

                        // Results are paired with quotations by index and the loop stops at the
                        // shorter list. With 10 quotations and 8 results, the last 2 quotations
                        // keep whatever block fields they already had.
                        for (gddQuotation in gddQuotations){

                            if (i >= merchIndexList.size) break
                            gddQuotation.industry = merchIndexList[i].blockName
                            // A null blockMarket or blockId is stored as 0.
                            gddQuotation.block_market = merchIndexList[i].blockMarket ?: 0
                            gddQuotation.block_code = merchIndexList[i].blockCode
                            gddQuotation.block_id = merchIndexList[i].blockId ?: 0
                            i++

                        }

                    }

                    // The posted list holds the same quotation objects that were changed in place
                    // above.
                    if ( isTimingUpdate ) {
                        hsRankingsUpdate.postValue(gddQuotations)
                    } else {
                        hsRankings.postValue(gddQuotations)
                    }
                }

                // With no block data, the quotations are still posted unchanged, so the ranking
                // shows without industry information.
                override fun onUpdateEmptyList(p0: String?) {

                    if ( isTimingUpdate ) {
                        hsRankingsUpdate.postValue(gddQuotations)
                    } else {
                        hsRankings.postValue(gddQuotations)
                    }
                }

                override fun onUpdateError(p0: Int, p1: String?) {

                    if ( isTimingUpdate ) {
                        hsRankingsUpdate.postValue(gddQuotations)
                    } else {
                        hsRankings.postValue(gddQuotations)
                    }
                }

            })
        }
    }

    fun requestRelatedBlock(stocks: SimpleStock) {

        viewModelScope.launch(Dispatchers.IO) {

            // A failed result posts null rather than an empty list, so observers must handle null
            // separately.
            val requestRelatedBlock = repository.requestRelatedBlock(intArrayOf(2), stocks)
            if (requestRelatedBlock.isSuccess){
                // This is an unchecked cast of the result data to a nullable list of RelatedBlock.
                relatedBlocks.postValue(requestRelatedBlock.data as List<RelatedBlock>?)

            }else{
                relatedBlocks.postValue(null)
            }
        }
    }




    companion object{
        const val DEFAULT_COUNT = 10 // 默认的数据展示个数
    }
}
