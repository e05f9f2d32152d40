/*
 * Shows a broker tracking table: a fixed left column with each broker's name and a scrolling right
 * grid of its buy and sell figures, on top of BtBaseRankFragment. Both adapters read the
 * isSelected flag of each BtBrokerRank, so a highlighted row has the same background on both
 * sides. onUpdateDataList sorts each incoming list by buy and sell counts, marks the entry at
 * selectedPosition, notifies mRequestSort and then passes the list to the base class. The
 * highlight therefore stays on a position after sorting, not on a particular broker.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.BtBrokerRank
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter
import com.cyvivio.app.widget.quote.LeftAdapter
import com.cyvivio.app.widget.quote.QuoteRowTableView
import com.cyvivio.app.widget.quote.RightAdapter
import net.valvarex.toolkit.UIUtils

/**
 * 券商追踪榜
 */
class BtPhaseBrokerRankFragment : BtBaseRankFragment<BtBrokerRank>() {

    /**
     * Builds the left column. Each row shows only the broker name: the code and mark views are
     * hidden, and the background depends on the item's isSelected flag.
     */
    override fun createLeftAdapter(): LeftAdapter<BtBrokerRank>? {
        return object : AbsSimpleLeftAdapter<BtBrokerRank>(context, this) {
            override fun handleConvertItemView(
                leftHold: LeftAdapter.LeftViewHold?,
                cell: BtBrokerRank?
            ): Boolean {
                // The title view id comes from the application module's resources
                val titleView = leftHold?.itemView?.findViewById<TextView>(dz.astock.huiyangzhg.R.id.title_id)
                leftHold?.itemView?.findViewById<View?>(R.id.code_id)?.visibility = View.GONE
                leftHold?.itemView?.findViewById<View?>(R.id.mark_id)?.visibility = View.GONE
                // Indents the title 10dp from the left and keeps its other three paddings as they
                // are.
                titleView!!.setPadding(
                    UIUtils.dp2px(context, 10f),
                    titleView.paddingTop,
                    titleView.paddingRight,
                    titleView.paddingBottom
                )
                titleView.text = cell!!.brokername
                titleView.textSize = 16f

                // Uses the same two color attributes as drawRow in the right adapter, so a
                // selected row is highlighted across both halves of the table.
                leftHold!!.itemView.setBackgroundColor(
                    UIUtils.getColorByAttr(
                        context,
                        if (cell.isSelected) R.attr.broker_tracking_list_item_selected else R.attr.quote_list_item_bg
                    )
                )

                return true
            }
        }
    }


    override fun createRightAdapter(): RightAdapter<BtBrokerRank>? {
        return object : AbsNewSimpleRightAdapter<BtBrokerRank>(context, this) {
            /**
             * Every cell starts in the broker_tracking_title color. Column 0 is a fixed
             * bt_list_trend label in the count color. Column 1 is buy plus sell count, so buy 3
             * and sell 2 gives "5". Columns 3, 4, 6 and 7 show a formatted price followed by its
             * count in brackets. Any index past 7 shows "--".
             */
            override fun getData(
                t: BtBrokerRank?,
                colPosition: Int
            ): QuoteRowTableView.ColCell? {
                val cell = QuoteRowTableView.ColCell()

                cell.color = UIUtils.getColorByAttr(context, R.attr.broker_tracking_title)

                when (colPosition) {
                    0 -> {
                        cell.data = UIUtils.getString(context, R.string.bt_list_trend)
                        cell.color = UIUtils.getColorByAttr(context, R.attr.broker_tracking_count)
                    }

                    1 -> cell.data = (t!!.buy_count + t.sell_count).toString()
                    2 -> cell.data = t!!.buy_count.toString()
                    3 -> cell.data = "${format(t!!.buy_high_price)}(${t.buy_high_count})"
                    4 -> cell.data = "${format(t!!.buy_weight_price)}(${t.buy_weight_count})"
                    5 -> cell.data = t!!.sell_count.toString()
                    6 -> cell.data = "${format(t!!.sell_high_price)}(${t.sell_high_count})"
                    7 -> cell.data = "${format(t!!.sell_weight_price)}(${t.sell_weight_count})"
                    else -> {
                        cell.data = "--"
                    }
                }
                return cell
            }

            override fun getTextSizeSp(): Int {
                return 16
            }

            /**
             * Fills the canvas with the selected or normal background. A null item gets the normal
             * color.
             */
            override fun drawRow(
                view: QuoteRowTableView<BtBrokerRank?>?,
                canvas: Canvas?,
                y: Int,
                rowPosition: Int,
                rowWidth: Int,
                p: Paint?,
                data: BtBrokerRank?
            ) {
                if (data != null && data.isSelected) {
                    canvas?.drawColor(
                        UIUtils.getColorByAttr(
                            context,
                            R.attr.broker_tracking_list_item_selected
                        )
                    )
                } else {
                    canvas?.drawColor(
                        UIUtils.getColorByAttr(
                            context,
                            R.attr.quote_list_item_bg
                        )
                    )
                }
            }
        }
    }

    override fun onUpdateDataList(list: MutableList<BtBrokerRank?>?, code: Int, msg: String?) {
        // Sorting runs first so that selectedPosition indexes the order the table will show.
        // mField must already be set, and only buy_count and sell_count are compared under its
        // sortType.
        list!!.sortWith { o1, o2 ->
            compare(
                mField!!.sortType,
                o1!!.buy_count,
                o1.sell_count,
                o2!!.buy_count,
                o2.sell_count
            )
        }


        // A negative or too large position, which includes every position on an empty list, leaves
        // all flags as they came in and sends no selection callback.
        if (selectedPosition in 0 until list.size) {
            // All flags are cleared before the marked index is set, so exactly one row ends up
            // highlighted.
            list.forEach {
                it?.isSelected = false
            }
            list[selectedPosition]!!.isSelected = true
            // Reports whatever item now sits at that position, which after a re-sort may be a
            // different broker.
            mRequestSort?.onItemSelected(list[selectedPosition], selectedPosition)

        }

        super.onUpdateDataList(list, code, msg)
    }

    override fun getItemHeight(): Int {
        return UIUtils.dp2px(context, 35f)
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.bt_broker_rank_titles
    }
}
