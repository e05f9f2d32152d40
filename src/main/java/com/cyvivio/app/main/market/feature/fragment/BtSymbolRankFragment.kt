/*
 * Shows a stock ranking table: a fixed left column with each stock's name and code and a scrolling
 * right grid of its buy and sell figures, on top of BtBaseRankFragment. The two adapters share
 * each item's isSelected flag to highlight the same row on both sides. onUpdateDataList sorts the
 * list by buy and sell counts, moves the selection flag to selectedPosition, notifies mRequestSort
 * and only then hands the list to the base class.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.graphics.Canvas
import android.graphics.Paint
import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.BtSymbolRank
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter
import com.cyvivio.app.widget.quote.LeftAdapter
import com.cyvivio.app.widget.quote.QuoteRowTableView
import com.cyvivio.app.widget.quote.RightAdapter
import net.valvarex.toolkit.UIUtils

class BtSymbolRankFragment : BtBaseRankFragment<BtSymbolRank>() {


    override fun createLeftAdapter(): LeftAdapter<BtSymbolRank>? {
        return object : AbsSimpleLeftAdapter<BtSymbolRank>(context, this) {
            override fun handleConvertItemView(
                leftHold: LeftAdapter.LeftViewHold?,
                cell: BtSymbolRank?
            ): Boolean {
                // Picks the selected or normal background the same way drawRow does, with a null
                // item counted as not selected.
                leftHold!!.itemView.setBackgroundColor(
                    UIUtils.getColorByAttr(
                        context,
                        if (cell != null && cell.isSelected) R.attr.broker_tracking_list_item_selected else R.attr.quote_list_item_bg
                    )
                )
                // The 10dp left indent goes on the whole row view rather than on a single text
                // view.
                leftHold.itemView.setPadding(
                    UIUtils.dp2px(context, 10f),
                    leftHold.itemView.paddingTop,
                    leftHold.itemView.paddingRight,
                    leftHold.itemView.paddingBottom
                )
                // The name and code are filled in by helper, with null as the fourth argument, and
                // its result is returned as this method's result.
                return helper.handleItemView(
                    leftHold.itemView,
                    cell!!.name,
                    cell.code,
                    null
                )
            }
        }
    }


    override fun createRightAdapter(): RightAdapter<BtSymbolRank>? {
        return object : AbsNewSimpleRightAdapter<BtSymbolRank>(context, this) {
            /**
             * There is no label column here, so column 0 is already the total of buy and sell
             * counts; for example, buy 4 and sell 1 gives "5". Columns 2, 3, 5 and 6 show a
             * formatted price followed by its count in brackets. Indexes past 6 show "--".
             */
            override fun getData(t: BtSymbolRank?, colPosition: Int): QuoteRowTableView.ColCell? {
                val cell = QuoteRowTableView.ColCell()

                cell.color = UIUtils.getColorByAttr(context, R.attr.broker_tracking_title)

                when (colPosition) {
                    0 -> cell.data = (t!!.buy_count + t.sell_count).toString()
                    1 -> cell.data = t!!.buy_count.toString()
                    2 -> cell.data = "${format(t!!.buy_high_price)}(${t.buy_high_count})"
                    3 -> cell.data = "${format(t!!.buy_weight_price)}(${t.buy_weight_count})"
                    4 -> cell.data = t!!.sell_count.toString()
                    5 -> cell.data = "${format(t!!.sell_high_price)}(${t.sell_high_count})"
                    6 -> cell.data = "${format(t!!.sell_weight_price)}(${t.sell_weight_count})"
                    else -> {
                        cell.data = "--"
                    }
                }
                return cell
            }

            override fun getTextSizeSp(): Int {
                return 16
            }
            override fun drawRow(
                view: QuoteRowTableView<BtSymbolRank?>?,
                canvas: Canvas?,
                y: Int,
                rowPosition: Int,
                rowWidth: Int,
                p: Paint?,
                data: BtSymbolRank?
            ) {
                if (data != null && data.isSelected) {
                    canvas?.drawColor(UIUtils.getColorByAttr(context, R.attr.broker_tracking_list_item_selected))
                } else {
                    canvas?.drawColor(UIUtils.getColorByAttr(context, R.attr.quote_list_item_bg))
                }
            }
        }
    }

    override fun onUpdateDataList(list: MutableList<BtSymbolRank?>?, code: Int, msg: String?) {
        // The sort runs before the selection is applied, so selectedPosition refers to the sorted
        // order. It needs mField to be set and compares only the buy_count and sell_count fields.
        list!!.sortWith { o1, o2 ->
            compare(
                mField!!.sortType,
                o1!!.buy_count,
                o1.sell_count,
                o2!!.buy_count,
                o2.sell_count
            )
        }

        // If the position is out of range, or the list is empty, no flag is changed and no
        // callback is sent.
        if (selectedPosition in 0 until list.size) {
            list.forEach {
                it!!.isSelected = false
            }
            list[selectedPosition]!!.isSelected = true
            // Passes the item now at the selected index, which may differ from the one selected
            // before the re-sort.
            mRequestSort?.onItemSelected(list[selectedPosition], selectedPosition)

        }
        super.onUpdateDataList(list, code, msg)
    }

    override fun getItemHeight(): Int {
        return UIUtils.dp2px(context, 50f)
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.bt_stock_rank_titles
    }
}
