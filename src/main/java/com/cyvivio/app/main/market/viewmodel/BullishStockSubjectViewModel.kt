/*
 * Loads a list of bullish stock subject blocks and, for a chosen block, its constituent quotations
 * ranked within that block, publishing each result through LiveData. Each of the two pipelines
 * feeds two streams, one for full loads and one for timing updates, chosen by the isTimingUpdate
 * flag that every callback carries along. Loading constituents takes two steps:
 * requestConstituentStockRanking fetches the quotations, then requestSymbolRankingByBlock merges
 * block_rank into them before posting. currentSelectKey is the shared selection state that
 * setSelectStatus applies to every posted subject list. Failures and empty responses post an empty
 * list to the stream the request belongs to.
 */
package com.cyvivio.app.main.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvivio.app.main.api.ApiResponsibility
import com.cyvivio.app.main.api.entity.BullishStockSubjectExt
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.api.model.BlockRankResp
import com.cyvivio.app.widget.quote.SortType
import net.valvarex.toolkit.log.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.valvarex.quote.sdk.QuoteClient
import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.quote.sdk.SubjectType
import net.valvarex.quote.sdk.UpdateAdapter
import net.valvarex.quote.sdk.Utils
import net.valvarex.quote.sdk.entity.BullishStockSubject

class BullishStockSubjectViewModel : ViewModel() {

    /**
     * Holds full-load results of requestBullishStockSubjectList; timing updates go to
     * bullishStockSubjectUpdateList instead, so observers can tell a fresh load from a periodic
     * refresh.
     */
    val bullishStockSubjectList = MutableLiveData<List<BullishStockSubjectExt>>()
    val bullishStockSubjectUpdateList = MutableLiveData<List<BullishStockSubjectExt>>()
    /**
     * Holds full-load constituent quotations with block_rank merged in; subjectQuotationUpdateList
     * receives the same kind of list for timing updates.
     */
    val subjectQuotationList = MutableLiveData<List<MyQuotation>>()
    val subjectQuotationUpdateList = MutableLiveData<List<MyQuotation>>()
    /**
     * This class sets it only when a full load picks the default block.
     */
    var currentSelectBlock = MutableLiveData<BullishStockSubjectExt?>()
    /**
     * Key of the selected subject, which setSelectStatus uses to mark the matching item; it stays
     * null until a full load returns at least one item.
     */
    var currentSelectKey: String? = null

    /**
     * 获取利好股票题材
     * isTimingUpdate 是定时更新请求
     */
    fun requestBullishStockSubjectList(
        date: Long, subjectType: SubjectType, sortParams: QuoteClient.PluginSortParams,
        isTimingUpdate: Boolean
    ) {
        // Runs on the IO dispatcher; results leave the callbacks through postValue, which accepts
        // calls from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            ApiResponsibility.requestBullishStockSubjectExtList(date, subjectType,
                sortParams, object : UpdateAdapter<BullishStockSubjectExt>() {
                    override fun onUpdateDataList(
                        data: MutableList<BullishStockSubjectExt>?,
                        code: Int,
                        msg: String?
                    ) {
                        // A nonzero code is handled like an error and ends in an empty list rather
                        // than keeping the old data.
                        if (code == 0) {
                            updateStockSubjectList(data, isTimingUpdate)
                        } else {
                            handleError(isTimingUpdate)
                        }
                    }

                    override fun onUpdateError(code: Int, msg: String?) {
                        super.onUpdateError(code, msg)
                        handleError(isTimingUpdate)
                    }

                    override fun onUpdateEmptyList(msg: String?) {
                        super.onUpdateEmptyList(msg)
                        handleError(isTimingUpdate)
                    }
                })
        }
    }

    private fun updateStockSubjectList(
        data: MutableList<BullishStockSubjectExt>?,
        isTimingUpdate: Boolean
    ) {
        // Timing updates reuse the current key and never change the selection.
        if (isTimingUpdate) {
            setSelectStatus(data)
            bullishStockSubjectUpdateList.postValue(data)
        } else {
            // Only the first full load picks a default (the first item). Every full load brings new
            // items, so the selection flag is copied over again by key before posting.
            if (currentSelectKey == null) {
                // An empty or null list leaves the key null and posts a null block, so the next
                // full load tries again to pick a default.
                val block = data?.firstOrNull()
                currentSelectKey = block?.key
                currentSelectBlock.postValue(block)
            }
            setSelectStatus(data)
            bullishStockSubjectList.postValue(data)
        }
    }

    /**
     * For example, with currentSelectKey "A" and items keyed A and B, A is marked selected and B
     * is cleared; a null list is skipped.
     */
    private fun setSelectStatus(data: MutableList<BullishStockSubjectExt>?) {
        data?.forEach { t ->
            t.isSelected = t.key == currentSelectKey
        }
    }

    /**
     * Posting an empty list lets observers clear their state on failure instead of waiting for
     * data.
     */
    private fun handleError(isTimingUpdate: Boolean) {
        val data = mutableListOf<BullishStockSubjectExt>()
        if (isTimingUpdate) {
            bullishStockSubjectUpdateList.postValue(data)
        } else {
            bullishStockSubjectList.postValue(data)
        }
    }

    /**
     * 请求成分股列表
     */
    fun requestConstituentStockRanking(
        stock: BullishStockSubject, sortField: String,
        sortParams: QuoteClient.SortParams,
        isTimingUpdate: Boolean
    ) {
        // Unlike the subject request, this launches on the ViewModel scope's default dispatcher.
        viewModelScope.launch {
            val fields = SortType.SortUtil.getAllField()
            // A null blockMarket falls back to 0 for both the exchange lookup and the market
            // field.
            ApiResponsibility.requestConstituentStockRanking(fields, SimpleStock(
                Utils.getExchangeIdBy(stock.blockMarket ?: 0),
                stock.blockMarket ?: 0, stock.blockCode),
                sortField, sortParams, object : UpdateAdapter<MyQuotation>() {
                    override fun onUpdateDataList(data: List<MyQuotation>?, code: Int, msg: String?) {
                        LogUtils.DEBUG.i("成分股列表：${data?.size}")
                        if (code == 0) {
                            // On success the quotations are not posted yet; they go on to the
                            // block-rank step, which posts them.
                            requestSymbolRankingByBlock(arrayOf("${stock.blockId}"), data!!,
                                isTimingUpdate)
                        } else {
                            if (isTimingUpdate) {
                                subjectQuotationUpdateList.postValue(mutableListOf())
                            } else {
                                subjectQuotationList.postValue(mutableListOf())
                            }
                        }
                    }

                    override fun onUpdateError(code: Int, msg: String?) {
                        super.onUpdateError(code, msg)
                        if (isTimingUpdate) {
                            subjectQuotationUpdateList.postValue(mutableListOf())
                        } else {
                            subjectQuotationList.postValue(mutableListOf())
                        }
                    }

                    override fun onUpdateEmptyList(msg: String?) {
                        super.onUpdateEmptyList(msg)
                        if (isTimingUpdate) {
                            subjectQuotationUpdateList.postValue(mutableListOf())
                        } else {
                            subjectQuotationList.postValue(mutableListOf())
                        }
                    }
                })
        }
    }

    /**
     * 按板块排名填充成分股的 block_rank
     */
    fun requestSymbolRankingByBlock(
        blocks: Array<String>, inputList: List<MyQuotation>,
        isTimingUpdate: Boolean
    ) {
        viewModelScope.launch {
            val fields = SortType.SortUtil.getAllField()
            // Asks for block_rank sorted in descending order from the first entry, for the blocks
            // passed in.
            ApiResponsibility.requestSymbolRankingByBlock(fields, blocks, "block_rank",
                QuoteClient.SortParams(desc = true, begin = 0, groupKey = 3),
                object : UpdateAdapter<BlockRankResp.BlockRank>() {
                    override fun onUpdateDataList(
                        data: MutableList<BlockRankResp.BlockRank>?,
                        code: Int,
                        msg: String?
                    ) {
                        // If the rank call returns a nonzero code, inputList is still posted, just
                        // without block_rank filled in.
                        if (code == 0) {
                            // Matches each quotation to ranks on both market_id and code, so a
                            // quotation with no match keeps its existing block_rank, and if
                            // several ranks match, the last one wins; e.g. quotation (1, "X")
                            // takes rank 5 from entry (1, "X", 5) but nothing from (2, "X", 7).
                            inputList.forEach { quotation ->
                                data?.forEach { rank ->
                                    if (quotation.market_id == rank.market_id && quotation.code == rank.code) {
                                        quotation.block_rank = rank.block_rank
                                    }
                                }
                            }
                        }
                        if (isTimingUpdate) {
                            subjectQuotationUpdateList.postValue(inputList)
                        } else {
                            subjectQuotationList.postValue(inputList)
                        }
                    }

                    // Unlike a nonzero code, an error or an empty rank response drops the
                    // quotations already fetched and posts an empty list.
                    override fun onUpdateError(code: Int, msg: String?) {
                        super.onUpdateError(code, msg)
                        if (isTimingUpdate) {
                            subjectQuotationUpdateList.postValue(mutableListOf())
                        } else {
                            subjectQuotationList.postValue(mutableListOf())
                        }
                    }

                    override fun onUpdateEmptyList(msg: String?) {
                        super.onUpdateEmptyList(msg)
                        if (isTimingUpdate) {
                            subjectQuotationUpdateList.postValue(mutableListOf())
                        } else {
                            subjectQuotationList.postValue(mutableListOf())
                        }
                    }
                })
        }
    }
}
