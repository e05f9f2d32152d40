/*
 * Caches watchlist entries per group id, serves them a page at a time, sorts them, and publishes
 * results through LiveData. Loads go through the presenter, which calls back into
 * showOptionalList, showEmptyOptional or showErrorOptional on this object. The first delivery for
 * a group fills its cached list and posts the first page; while that list is non-empty, later
 * deliveries are only forwarded as quotation updates. Sorting stores its settings and then either
 * re-sorts the cached list or clears it and requests a fresh load. init must run first, because
 * every presenter call is skipped while presenter is null, and all reads and writes of the cache
 * and sort settings happen under synchronized(optionalMap).
 */
package com.cyvivio.app.main.optional.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import com.cyvivio.app.main.optional.entity.OptionalBean
import com.cyvivio.app.main.optional.presenter.IViewContract
import com.cyvivio.app.main.optional.presenter.NewOptionalContract
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.common.BUtils

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.valvarex.quote.sdk.SimpleStock
import net.valvarex.toolkit.listener.UpdatableAdapter
import net.valvarex.toolkit.listener.IUpdatable

class OptionalViewModel : ViewModel(), IViewContract {

    /**
     * Stays null until init, so every presenter?. call before then silently does nothing.
     */
    private var presenter: NewOptionalPresenter? = null
    /**
     * Group id mapped to the full cached list for that group; pages are taken from here rather
     * than fetched again.
     */
    private val optionalMap = mutableMapOf<Int, MutableList<OptionalBean>>()
    /**
     * Page length for both the first page and each loadMoreOptionalData slice.
     */
    private var pageSize = 20
    /**
     * desc, sortType and sortValue are written together by sort under the lock; sortType -1 with
     * sortValue "N" means no sort is applied.
     */
    private var desc = 1
    private var sortType = -1
    private var sortValue = "N"

    /**
     * Triple of group id, page contents, and whether the page is appended to what is already shown
     * (false replaces it).
     */
    val resultOptionalList: MutableLiveData<Triple<Int, List<OptionalBean>, Boolean>> by lazy { MutableLiveData() }
    /**
     * The Boolean is true for results from requestSortService and false for quote updates
     * forwarded by showOptionalList.
     */
    val resultPushOptionalList: MutableLiveData<Pair<Boolean, List<MyQuotation>>> by lazy { MutableLiveData() }
    val resultError: MutableLiveData<Pair<Int, String>> by lazy { MutableLiveData() }
    val resultIsEnd: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    override fun showEmptyOptional(groupId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(optionalMap) {
                // Empties the cached list but keeps its entry, so the next showOptionalList for
                // this group counts as a first load.
                optionalMap[groupId]?.clear()
                resultOptionalList.postValue(Triple(groupId, emptyList(), false))
            }
        }
    }

    override fun showOptionalList(groupId: Int, list: MutableList<OptionalBean>?, isAppend: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(optionalMap) {
                var localMutableList = optionalMap[groupId] ?: mutableListOf()
                // An empty cache marks a first load: fill, sort, post page one. Otherwise the
                // incoming list is not merged; only its quotations are posted. For example, with
                // 30 cached items, a second delivery of 30 leaves the cache unchanged.
                if (localMutableList.isEmpty()) {
                    localMutableList.clear()
                    list?.let {
                        localMutableList.addAll(it)
                    }
                    // This needs both sortType and sortValue set, while requestSymbolListByGroupId
                    // checks only sortValue.
                    if (sortType != -1 && sortValue != "N") {
                        localMutableList.sortWith(getComparator(sortType, desc))
                    }
                    // With 45 items and pageSize 20 this posts items 0 to 19; with fewer items it
                    // posts all of them.
                    val subList = localMutableList.take(pageSize)
                    resultOptionalList.postValue(Triple(groupId, subList, isAppend))
                } else {
                    val quotations = list?.map { optional -> optional.quotation } ?: emptyList()
                    resultPushOptionalList.postValue(Pair(false, quotations))
                }
                // Stores a newly created list so that later calls find this group cached.
                optionalMap[groupId] = localMutableList
            }
        }
    }

    override fun showErrorOptional(groupId: Int, msg: String) {
        // Posts directly without launching a coroutine, since postValue may be called from any
        // thread.
        resultError.postValue(Pair(groupId, msg))
    }

    override fun onCleared() {
        super.onCleared()
        presenter?.onDestroy()
    }

    fun init(listener: NewOptionalContract) {
        presenter = NewOptionalPresenter(listener)
    }

    fun requestSymbolListByGroupId(context: Context, groupId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Holds the lock only for the cache work, and runs the presenter request outside it.
            // With cached items and a sort value set, the list is sorted in place and page one is
            // re-posted as a replacement, with no request made. Otherwise the cache is cleared so
            // the coming delivery is treated as a fresh load.
            val resorted = synchronized(optionalMap) {
                val localMutableList = optionalMap[groupId]
                if (!localMutableList.isNullOrEmpty() && sortValue != "N") {
                    localMutableList.sortWith(getComparator(sortType, desc))
                    resultOptionalList.postValue(Triple(groupId, localMutableList.take(pageSize), false))
                    true
                } else {
                    localMutableList?.clear()
                    false
                }
            }
            if (!resorted) {
                // Passes this object as the IViewContract that receives the result.
                presenter?.requestSymbolListByGroupId(context, groupId, this@OptionalViewModel)
            }
        }
    }

    fun requestSymbolList(context: Context, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            presenter?.requestSymbolList(context, position, this@OptionalViewModel)
        }
    }

    fun queryGroup(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            presenter?.queryGroup(context)
        }
    }

    fun getAllGroup(): List<NewOptionalGroup> {
        return presenter?.getAllGroup() ?: emptyList()
    }

    fun getSymbolCount(groupId: Int): Int {
        synchronized(optionalMap) {
            val localMutableList = optionalMap[groupId]
            // Returns 0 for a group that was never loaded or was removed by clearCache.
            return localMutableList?.size ?: 0
        }
    }

    fun loadMoreOptionalData(groupId: Int, begin: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(optionalMap) {
                val localMutableList = optionalMap[groupId]
                val localMutableListSize = localMutableList?.size ?: 0
                // Example: begin 40, size 45, pageSize 20 gives realEnd 45 and posts the 5 items
                // 40 to 44. With begin 45, resultIsEnd is posted instead.
                if (begin < localMutableListSize) {
                    val realEnd = min(localMutableListSize, begin + pageSize)
                    val subList = localMutableList?.slice(begin until realEnd) ?: emptyList()
                    resultOptionalList.postValue(Triple(groupId, subList, true))
                } else {
                    resultIsEnd.postValue(true)
                }
            }
        }
    }

    fun requestOptionalSymbolAndUpdate(optionalSubList: List<OptionalBean>?, listener: IUpdatable<MyQuotation>) {
        viewModelScope.launch(Dispatchers.IO) {
            presenter?.requestOptionalSymbolAndUpdate(optionalSubList, listener)
        }
    }

    fun clearCache() {
        synchronized(optionalMap) {
            optionalMap.clear()
        }
    }

    /**
     * The parameters shadow the fields, hence this@OptionalViewModel. The follow-up request
     * launches its own coroutine with the application context.
     */
    fun sort(groupId: Int, desc: Int, sortValue: String, sortType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            synchronized(optionalMap) {
                this@OptionalViewModel.desc = desc
                this@OptionalViewModel.sortType = sortType
                this@OptionalViewModel.sortValue = sortValue
            }
            requestSymbolListByGroupId(BUtils.getApp(), groupId)
        }
    }

    private fun getComparator(sortType: Int, desc: Int): Comparator<OptionalBean> {
        return Comparator { lhs, rhs -> compareOptional(sortType, desc, lhs, rhs) }
    }

    // desc: 1 = descending, 0 = ascending, 2 = ascending by value; sortType 0 compares by code
    private fun compareOptional(sortType: Int, desc: Int, lhs: OptionalBean, rhs: OptionalBean): Int {
        // sortId is the fallback value, so a sortType that matches no branch below compares by
        // sortId.
        var lhsNum = lhs.sortId.toDouble()
        var rhsNum = rhs.sortId.toDouble()
        when {
            1 == sortType -> {
                with(BUtils.getApp()) {
                    // Uses the last close when the price is NaN.
                    lhsNum = if (!lhs.price.isNaN()) lhs.price else lhs.getLastClose(this)
                    rhsNum = if (!rhs.price.isNaN()) rhs.price else rhs.getLastClose(this)
                }
            }
            2 == sortType -> {
                with(BUtils.getApp()) {
                    lhsNum = lhs.getChangePct(this)
                    rhsNum = rhs.getChangePct(this)
                }
            }
            3 == sortType -> {
                with(BUtils.getApp()) {
                    lhsNum = lhs.getChange(this)
                    rhsNum = rhs.getChange(this)
                }
            }
            4 == sortType -> {
                lhsNum = lhs.dealAmount
                rhsNum = rhs.dealAmount
            }
            5 == sortType -> {
                lhsNum = lhs.dealVolume
                rhsNum = rhs.dealVolume
            }
            6 == sortType -> {
                lhsNum = lhs.hsRate
                rhsNum = rhs.hsRate
            }
            7 == sortType -> {
                lhsNum = lhs.pe
                rhsNum = rhs.pe
            }
            8 == sortType -> {
                lhsNum = lhs.amplitudeRate
                rhsNum = rhs.amplitudeRate
            }
            10 == sortType -> {
                lhsNum = lhs.volumeRate
                rhsNum = rhs.volumeRate
            }
            11 == sortType -> {
                lhsNum = lhs.wb
                rhsNum = rhs.wb
            }
            56 == sortType -> {
                lhsNum = lhs.mainNet
                rhsNum = rhs.mainNet
            }
            57 == sortType -> {
                lhsNum = lhs.mainRate
                rhsNum = rhs.mainRate
            }
            9 == sortType -> {
                lhsNum = lhs.mv
                rhsNum = rhs.mv
            }
            // Returns before the NaN and desc handling below; any desc other than 0 or 1 orders by
            // sortId ascending.
            sortType == 0 -> {
                return when {
                    1 == desc -> {
                        rhs.code.compareTo(lhs.code)
                    }
                    0 == desc -> {
                        lhs.code.compareTo(rhs.code)
                    }
                    else -> {
                        lhs.sortId.compareTo(rhs.sortId)
                    }
                }
            }
            else -> {

            }
        }
        // NaN values count as 0.0, so entries missing a figure sort like zero instead of ending up
        // after every number.
        if (lhsNum.isNaN()) lhsNum = 0.0
        if (rhsNum.isNaN()) rhsNum = 0.0
        // Any other desc value makes all entries equal, and sortWith is stable, so their existing
        // order is kept.
        return when {
            1 == desc -> {
                rhsNum.compareTo(lhsNum)
            }
            0 == desc -> {
                lhsNum.compareTo(rhsNum)
            }
            2 == desc -> {
                lhsNum.compareTo(rhsNum)
            }
            else -> 0
        }
    }

    fun requestSortService(stocks: List<SimpleStock>) {
        viewModelScope.launch(Dispatchers.IO) {
            presenter?.requestSortService(stocks, object : UpdatableAdapter<MyQuotation>() {
                // Only non-empty lists are posted; code and msg are ignored, so failures produce
                // no result.
                override fun onUpdateDataList(list: MutableList<MyQuotation>?, code: Int, msg: String?) {
                    if (!list.isNullOrEmpty()) {
                        resultPushOptionalList.postValue(Pair(true, list))
                    }
                }
            })
        }
    }
}
