/*
 * Shows a locally held list of price levels with four volume columns, which is sorted and paged in
 * memory rather than fetched here. Callers hand rows in through setDataList or setCacheDataList.
 * The rows are copied into dataList and sorted, then either shown at once or served later by
 * request in slices cut by getTempList. A tap reports the row to the IGettingItem listener and
 * marks it selected in both adapters, and isSelected then drives the background of both columns.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.AbVolumePriceData
import com.cyvivio.app.main.market.fragment.AbsListStockQuoteFragment
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.SymbolMark
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter
import com.cyvivio.app.widget.quote.LeftAdapter
import com.cyvivio.app.widget.quote.QuoteRowTableView
import com.cyvivio.app.widget.quote.RightAdapter
import com.cyvivio.common.listener.IGettingItem
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

/**
 * A/B盘量价列表
 */
class AbHandicapVolumeFragment : AbsListStockQuoteFragment<AbVolumePriceData>(){
    companion object {
        /**
         * Page size; getRequestCount returns it, and setDataList uses it for the first slice of
         * cached rows.
         */
        private const val REQ_COUNT = 100
    }
    /**
     * Stays null until setIGettingItemData is called; every use is null-safe.
     */
    private var listener : IGettingItem<AbVolumePriceData>? = null
    /**
     * Sorted copy of the last list given to setDataList; request pages through it and onItemClick
     * indexes into it by position.
     */
    private val dataList = mutableListOf<AbVolumePriceData>()
    override fun updatePushList(list: MutableList<Symbol>?) {}

    /**
     * Rows arrive only through setDataList or setCacheDataList, so nothing is requested on
     * creation.
     */
    override fun needCallRequestWhileCreating() : Boolean {
        return false
    }

    override fun setPresenter() {}

    override fun initChildData() {
        super.initChildData()
        setLoadMoreEnable(true)
        mRightFooterView?.setPadding(0,0,0,0)
        mRightFooterView?.textSize = 12f
    }

    override fun createLeftAdapter(): LeftAdapter<AbVolumePriceData> {
        return object : AbsSimpleLeftAdapter<AbVolumePriceData>(context,this){
            /**
             * The left column shows only the price: code and mark are hidden, and the title is
             * centered and formatted with the market's decimal count. The background follows
             * isSelected, matching drawRow on the right.
             */
            override fun handleConvertItemView(leftHold: LeftViewHold?, cell: AbVolumePriceData?): Boolean {
                leftHold?.itemView?.findViewById<View>(R.id.code_id)?.visibility = View.GONE
                leftHold?.itemView?.findViewById<View>(R.id.mark_id)?.visibility = View.GONE
                leftHold?.itemView?.findViewById<TextView>(dz.astock.huiyangzhg.R.id.title_id)!!.apply {
                    gravity = Gravity.CENTER
                    text = QuoteUtils.getPrice(cell!!.price,Stocks.getDecByMarket(cell.market))
                    textSize = 12f
                }
                leftHold?.itemView?.setBackgroundColor(UIUtils.getColorByAttr(this@AbHandicapVolumeFragment.context,if (cell!!.isSelected) R.attr.feature_ab_list_item_selected else R.attr.quote_list_item_bg))
                return true
            }
        }
    }

    override fun createRightAdapter(): RightAdapter<AbVolumePriceData> {
        return object : AbsNewSimpleRightAdapter<AbVolumePriceData>(context,this){
            override fun getTextSizeSp(): Int {
                return 12
            }

            /**
             * Column 0 is buySellNum, 1 is buyNum, 2 is sellNum and 3 is otherNum, each formatted
             * with two decimals. This order differs from the sortType numbering in sort.
             */
            override fun getData(t: AbVolumePriceData?, colPosition: Int): QuoteRowTableView.ColCell {
                val cell = QuoteRowTableView.ColCell()
                cell.color = UIUtils.getColorByAttr(this@AbHandicapVolumeFragment.context,R.attr.quote_list_item_title)
                when (colPosition) {
                    0 -> cell.data = NumberUtils.format2ChinaHK(t!!.buySellNum, 2,true)
                    1 -> cell.data = NumberUtils.format2ChinaHK(t!!.buyNum, 2,true)
                    2 -> cell.data = NumberUtils.format2ChinaHK(t!!.sellNum, 2,true)
                    3 -> cell.data = NumberUtils.format2ChinaHK(t!!.otherNum, 2,true)
                }
                return cell
            }

            override fun drawRow(view: QuoteRowTableView<AbVolumePriceData>?, canvas: Canvas?, y: Int, rowPosition: Int,
                                 rowWidth: Int, paint: Paint?, data: AbVolumePriceData?) {
                // Paints the whole row with the selected or normal color; a null row gets the
                // normal color.
                if (data != null && data.isSelected) {
                    canvas?.drawColor(UIUtils.getColorByAttr(this@AbHandicapVolumeFragment.context,R.attr.feature_ab_list_item_selected))
                }else {
                    canvas?.drawColor(UIUtils.getColorByAttr(this@AbHandicapVolumeFragment.context,R.attr.quote_list_item_bg))
                }
            }
        }
    }

    /**
     * Serves a slice of dataList after a 300 ms post. With begin 100 and count 100 on 230 rows, it
     * delivers rows 100 to 199; an empty dataList shows the empty state.
     */
    override fun request(begin: Int, count: Int) {
        post({
            if (dataList.isNotEmpty()){
                onUpdateDataList(getTempList(begin,count), 0, "")
            }else {
                onUpdateEmptyList("")
            }
        },300)
    }

    /**
     * Sorts in place by sortType: 0 is price, 1 buyNum, 2 sellNum, 3 otherNum and 4 buySellNum,
     * all compared as Double. When desc is 1 the operands are swapped for descending order. Any
     * other sortType leaves both keys at 0.0, so the stable sortWith keeps the incoming order.
     */
    private fun sort(list : MutableList<AbVolumePriceData>) {
        val sortType = mField.sortType
        val desc = mField.desc
        list.sortWith(Comparator { p0, p1 ->
            var a1 = 0.0
            var a2 = 0.0
            when(sortType){
                0 -> {
                    a1 = p0.price
                    a2 = p1.price
                }
                1 -> {
                    a1 = p0.buyNum.toDouble()
                    a2 = p1.buyNum.toDouble()
                }
                2 -> {
                    a1 = p0.sellNum.toDouble()
                    a2 = p1.sellNum.toDouble()
                }
                3 -> {
                    a1 = p0.otherNum.toDouble()
                    a2 = p1.otherNum.toDouble()
                }
                4 -> {
                    a1 = p0.buySellNum.toDouble()
                    a2 = p1.buySellNum.toDouble()
                }
            }
            if (desc == 1){
                a2.compareTo(a1)
            }else {
                a1.compareTo(a2)
            }
        })
    }

    /**
     * A null list is ignored and keeps the old rows. With hasCacheData, the first requestCount
     * rows, or the empty state, are shown at once. Otherwise request(0) is posted to run later.
     */
    fun setDataList(list: List<AbVolumePriceData>?,hasCacheData : Boolean) {
        if (list != null){
            dataList.clear()
            dataList.addAll(list)
            sort(dataList)
            LogUtils.DEBUG.d("AB盘","列表数量:${dataList.size}")
            if (hasCacheData){
                if (dataList.isNotEmpty()){
                    onUpdateDataList(getTempList(0,requestCount), 0, "")
                }else {
                    onUpdateEmptyList("")
                }
            }else {
                post({
                    request(0)
                })
            }
        }
    }

    /**
     * Takes rows from begin up to begin + count, capped at the list size. For example, begin 200
     * and count 100 on 230 rows gives 30 rows, and a begin at or past the size gives none. The
     * slice holds the same objects as dataList.
     */
    private fun getTempList(begin: Int, count: Int): List<AbVolumePriceData> {
        if (dataList.isNotEmpty()){
            LogUtils.DEBUG.d("AB盘","begin=$begin, count=$count")
            val size = dataList.size
            val temp = mutableListOf<AbVolumePriceData>()
            for (i in begin until (begin+count).coerceAtMost(size)) {
                temp.add(dataList[i])
            }
            return temp
        }else {
            return mutableListOf()
        }
    }

    /**
     * Null or empty input only posts the loading state and leaves dataList as it was.
     */
    fun setCacheDataList(list: List<AbVolumePriceData>?) {

        if (list.isNullOrEmpty()){
            post({
                setLoadingState()
            })
        }else {
            setDataList(list,true)
        }
    }

    fun setIGettingItemData(listener: IGettingItem<AbVolumePriceData>?) {
        this.listener = listener
    }

    /**
     * position indexes both dataList and each adapter list. The listener gets the row before the
     * selection is redrawn, and failures are logged rather than thrown.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
        listener?.setItem(dataList[position])
        try {
            setSelectedItem(position, leftAdapter.list)
            setSelectedItem(position,rightAdapter.list)
            leftAdapter.notifyDataSetChanged()
            rightAdapter.notifyDataSetChanged()
        }catch (e: Exception){
            LogUtils.DEBUG.e("AB盘","列表被点击，刷新选中效果失败！",e)
        }
    }

    /**
     * Clears every flag and then sets the one at position, so at most one row per list is
     * selected. An out-of-range position is caught and logged, leaving none selected.
     */
    private fun setSelectedItem(position: Int,list: List<AbVolumePriceData>) {
        try {
            if (list.isNotEmpty()){
                for (it in list) {
                    it.isSelected = false
                }
                list[position].isSelected = true
            }
        }catch (e: Exception){
            LogUtils.DEBUG.e("AB盘","列表被点击，刷新选中效果失败！",e)
        }
    }

    override fun getFirstColumnWidth(): Int {
        return UIUtils.dp2px(context,65f)
    }

    override fun getTitleHeight(): Int {
        return UIUtils.dp2px(context,30f)
    }

    override fun getItemHeight(): Int {
        return UIUtils.dp2px(context,28f)
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.ab_handicap_analysis_titles
    }

    override fun getShowOtherColCount(): Int {
        return 3
    }

    override fun getTitleLayoutColor(): Int {
        return UIUtils.getColorByAttr(context,R.attr.feature_ab_list_title_bg)
    }

    /**
     * Runs the base success handling first, then tells the listener the update is finished.
     */
    override fun setSuccessState() {
        super.setSuccessState()
        listener?.onUpdateListCompleted()
    }

    override fun createPushStockList(list: MutableList<AbVolumePriceData>?): MutableList<SymbolMark>? {
        return null
    }

    override fun getRequestCount(): Int {
        return REQ_COUNT
    }
}
