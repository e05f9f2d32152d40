/*
 * Builds a shared base for broker-tracking rank list pages, where each row is a broker, symbol or
 * seat rank entry. Loading, paging and push are all switched off here, so rows come only from
 * whatever calls onUpdateDataList. When the user taps a column title, the chosen field name and
 * direction go out through mRequestSort. Subclasses can also re-sort rows locally with compare. A
 * row click records its position, reports the tapped cell and row to the listener, then moves the
 * isSelected flag onto that row and redraws both halves of the table.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import com.cyvivio.app.main.market.feature.entity.BtBrokerRank
import com.cyvivio.app.main.market.feature.entity.BtSeatRank
import com.cyvivio.app.main.market.feature.entity.BtSymbolRank
import com.cyvivio.app.main.market.feature.presenter.BrokerTrackingContract
import com.cyvivio.app.main.market.fragment.AbsListStockQuoteFragment
import com.cyvivio.app.main.market.quotation.SymbolMark
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter
import com.cyvivio.app.widget.quote.QuoteRowTableView
import com.cyvivio.app.widget.quote.TitleCell
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils

import java.util.ArrayList

/**
 * @value 经纪个股席位排名页基础页面
 */
abstract class BtBaseRankFragment<T> : AbsListStockQuoteFragment<T>(){

    /**
     * Gets sort requests and cell or row selections; every call is a safe call, so nothing is sent
     * while it is null.
     */
    protected var mRequestSort: BrokerTrackingContract.IRequestSort? = null

    /**
     * Last clicked row index; getSelectedItem reads the left adapter at this index, so it can go
     * stale when the list is replaced.
     */
    protected var selectedPosition: Int = 0

    override fun initChildData() {
        super.initChildData()
        // Paging is off because request below does nothing.
        setLoadMoreEnable(false)
    }

    override fun setPresenter() {
    }

    override fun request(begin: Int, count: Int) {
    }

    //不需要在创建的时候调用接口
    override fun needCallRequestWhileCreating(): Boolean {
        return false
    }

    override fun updatePushList(list: MutableList<Symbol>?) {
    }

    override fun needFirstTitleSort(): Boolean {
        return false
    }

    /**
     * An empty list means this page hands no SymbolMark entries to the superclass.
     */
    override fun createPushStockList(list: MutableList<T>?): List<SymbolMark> {
        return ArrayList()
    }

    fun setRequestSortListener(listener: BrokerTrackingContract.IRequestSort?){
        this.mRequestSort = listener
    }

    override fun onSort(titleCell: TitleCell?, sortValue: String?, sortType: Int) {
        super.onSort(titleCell, sortValue, sortType)
        // The listener gets true only when mField.desc is 0; sort types other than 1 to 3 send no
        // request.
        val desc = mField.desc == 0
        when(mField.sortType){
            1->{
                mRequestSort?.request("all_count",desc)
            }
            2->{
                mRequestSort?.request("buy_count",desc)
            }
            3->{
                mRequestSort?.request("sell_count",desc)
            }
        }
    }

    /**
     * With mField.desc 1, larger totals come first: for sortType 1, row A (buy 3, sell 2) against
     * row B (buy 4, sell 4) gives 8 - 5 = 3, which is positive, so B sorts before A. Any other
     * desc value flips the sign and gives ascending order, and an unknown sortType returns 0.
     */
    fun compare(sortType :Int, buyCount1 : Int, sellCount1 : Int, buyCount2 : Int, sellCount2 : Int) : Int{
        var re = 0
        if (mField.desc == 1){
            when (sortType) {
                1-> re = buyCount2 + sellCount2 - buyCount1 - sellCount1
                2-> re = buyCount2 - buyCount1
                3-> re = sellCount2 - sellCount1
            }
        }else{
            when (sortType) {
                1->{re = buyCount1 + sellCount1 - buyCount2 - sellCount2}
                2->{re = buyCount1 - buyCount2}
                3->{re = sellCount1 - sellCount2}
            }
        }
        return re
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectedPosition = position
        val item = rightAdapter.getItem(position)
        try {
            try {
                // Tag and row-view casts sit inside the inner try, so a row without a
                // QuoteRowTableView only logs the exception and the click still goes on.
                if (view?.tag is AbsNewSimpleRightAdapter.NewRightViewHold<*>){
                    val tag = view.tag as AbsNewSimpleRightAdapter.NewRightViewHold<*>
                    val mRowView = tag.mRowView as QuoteRowTableView<*>
                    val itemCellSelectedPosition = mRowView.getItemCellSelectedPosition()
                    mRequestSort?.onItemCellSelected(view, item, position, itemCellSelectedPosition)
                    LogUtils.DEBUG.d("单元格位置：[$position, $itemCellSelectedPosition]")
                }
            }catch (e : Exception){
                e.printStackTrace()
            }

        }finally {
            // The finally block runs on every click, so row selection and the highlight refresh
            // happen even when the cell lookup failed.
            mRequestSort?.onItemSelected(rightAdapter.getItem(position),position)
            // Clearing every row before flagging the clicked one leaves at most one flagged row,
            // unless the list already held several.
            rightAdapter.list.forEach {
                setSelectedState(it,false)
            }
            setSelectedState(item,true)
            rightAdapter.notifyDataSetChanged()
            // Both adapters are refreshed because the left and right halves each paint their
            // background from isSelected.
            leftAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only the three rank entity types carry the flag; data of any other type, or null, is
     * ignored.
     */
    private fun setSelectedState(data : T? , isSelected : Boolean){
        when(data){
            is BtBrokerRank ->{
                data.isSelected  = isSelected
            }
            is BtSymbolRank ->{
                data.isSelected  = isSelected
            }
            is BtSeatRank ->{
                data.isSelected  = isSelected
            }
        }
    }

    fun getSelectedItem() : T?{
        var item  : T? = null
        try {
            // Any exception from the lookup, such as an index outside the current list, leaves the
            // result null.
            item = leftAdapter.getItem(selectedPosition)
        }catch (e : Exception){

        }
        return item
    }


    override fun setListViewHeight(listView: ListView?, count: Int) {
        // The superclass is asked to size the list for two more rows than count.
        super.setListViewHeight(listView, count + 2)
    }

    fun format(value : Float) : String{
        // Shared by subclasses to build the price part of their "price(count)" cells.
        return QuoteUtils.getPrice(value.toDouble(),3,true)
    }

}
