/*
 * Shows a seat ranking for one stock, with each BtSeatRank row split between a left column and a
 * scrolling right table. The left column shows the seat id. The right table holds eight columns of
 * broker name, buy, sell and total counts, plus high and weighted prices with their counts.
 * Incoming rows are sorted locally by compare, using the current title sort field, before the
 * superclass shows them. Both halves paint a highlight from each row's isSelected flag, which the
 * base class sets when a row is clicked.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.BtSeatRank
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter
import com.cyvivio.app.widget.quote.LeftAdapter
import com.cyvivio.app.widget.quote.QuoteRowTableView
import com.cyvivio.app.widget.quote.RightAdapter
import net.valvarex.toolkit.UIUtils

/**
 * @value 个股经纪席位排名页面
 */
class BtBrokerSeatDetailFragment : BtBaseRankFragment<BtSeatRank>(){


    override fun createLeftAdapter(): LeftAdapter<BtSeatRank> {
        return object :  AbsSimpleLeftAdapter<BtSeatRank>(context,this){
            override fun handleConvertItemView(holder: LeftAdapter.LeftViewHold?, item: BtSeatRank?): Boolean {
                val view = holder?.itemView?.findViewById<TextView>(dz.astock.huiyangzhg.R.id.title_id)
                // Repainted on every bind, so a reused row view never keeps the last row's
                // highlight.
                holder!!.itemView.setBackgroundColor(UIUtils.getColorByAttr(context, if (item?.isSelected == true) R.attr.broker_tracking_list_item_selected else R.attr.quote_list_item_bg))
                // The code and mark views are hidden, leaving only the seat id in the cell.
                holder.itemView?.findViewById<View>(R.id.code_id)?.visibility = View.GONE
                holder.itemView?.findViewById<View>(R.id.mark_id)?.visibility = View.GONE
                view!!.setPadding(UIUtils.dp2px(context, 10f), view.paddingTop, view.paddingRight, view.paddingBottom)
                // Both holder and item are dereferenced with !!, so a null item or a missing title
                // view throws here.
                view.text = item!!.seatid.toString()
                view.textSize = 16f
                return true
            }
        }
    }

    override fun createRightAdapter(): RightAdapter<BtSeatRank> {
        return object : AbsNewSimpleRightAdapter<BtSeatRank>(context,this){
            /**
             * The position is the column index: 0 is the broker name, 1 to 2 and 5 are counts, and
             * 3, 4, 6 and 7 pair a price with its count.
             */
            override fun getData(item: BtSeatRank?, position: Int): QuoteRowTableView.ColCell {
                val cell = QuoteRowTableView.ColCell()
                cell.color = UIUtils.getColorByAttr(context, R.attr.broker_tracking_title)
                val noData= "--"
                when(position){
                    0->{
                        cell.data = item!!.brokerName?: noData
                    }
                    1->{
                        // With buy_count 12 and sell_count 5, this column shows "17", the same
                        // total that sort type 1 orders by.
                        cell.data =  (item!!.buy_count + item.sell_count).toString()
                    }
                    2->{
                        cell.data =  item!!.buy_count.toString()
                    }
                    3->{
                        // The count goes in parentheses after the formatted price, e.g. a
                        // buy_high_count of 4 ends the text with "(4)".
                        cell.data =  "${format(item!!.buy_high_price)}(${item.buy_high_count})"
                    }
                    4->{
                        cell.data =  "${format(item!!.buy_weight_price)}(${item.buy_weight_count})"
                    }
                    5->{
                        cell.data =   item!!.sell_count.toString()
                    }
                    6->{
                        cell.data =   "${format(item!!.sell_high_price)}(${item.sell_high_count})"
                    }
                    7->{
                        cell.data =  "${format(item!!.sell_weight_price)}(${item.sell_weight_count})"
                    }
                    else->{
                        // Any column index past 7 shows the "--" placeholder.
                        cell.data = noData
                    }
                }
                return cell
            }

            override fun drawRow(
                rowView: QuoteRowTableView<BtSeatRank>?,
                canvas: Canvas?,
                y: Int,
                position: Int,
                width: Int,
                paint: Paint?,
                item: BtSeatRank?
            ) {
                // drawColor fills the whole canvas before the cells are drawn, so the whole row
                // carries the selection color.
                if (item?.isSelected == true){
                    canvas?.drawColor(UIUtils.getColorByAttr(context, R.attr.broker_tracking_list_item_selected))
                }else{
                    canvas?.drawColor(UIUtils.getColorByAttr(context, R.attr.quote_list_item_bg))
                }

            }

            override fun getTextSizeSp(): Int {
                return 16
            }
        }
    }


    override fun onUpdateDataList(list: MutableList<BtSeatRank>?, code: Int, msg: String?) {
        // A null list throws here; with mField.desc 1 and sortType 1, rows come out with the
        // largest buy plus sell total first.
        list!!.sortWith(kotlin.Comparator { o1, o2 ->
            compare(mField.sortType, o1.buy_count, o1.sell_count, o2.buy_count, o2.sell_count)
        })
        super.onUpdateDataList(list, code, msg)
    }

    override fun getItemHeight(): Int {
        return UIUtils.dp2px(context, 35f)
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.bt_seat_rank_titles
    }
}
