/*
 * Shows investment targets as a two-part table built from InvestData rows. A left list shows each
 * stock's name and code, and a right list shows choose price, newest price, choose time and pool
 * name cells. The base class supplies the lists, screen width and adapter wiring. This subclass
 * sets column widths, dividers, text sizes and colors, turns off load-more and the request on
 * creation, and opens the stock detail screen when a row is tapped.
 */
package com.cyvivio.app.main.home

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.entity.InvestData
import com.cyvivio.app.main.market.fragment.AbsListStockQuoteFragment
import com.cyvivio.app.main.market.quotation.SymbolMark
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter
import com.cyvivio.app.widget.quote.LeftAdapter
import com.cyvivio.app.widget.quote.QuoteRowTableView
import com.cyvivio.app.widget.quote.RightAdapter
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

// 投资标的
class InvestmentFragment : AbsListStockQuoteFragment<InvestData>() {
    override fun updatePushList(datas: List<Symbol?>?) {
    }

    override fun request(
        currentItem: Int,
        operateType: Int
    ) {
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.home_invest_titles
    }

    override fun initChildData() {
        super.initChildData()
        setLoadMoreEnable(false)
        // If the divider drawable cannot be loaded, the method returns early and both lists keep
        // their default dividers; otherwise both get the same drawable and 1dp height, so left and
        // right rows stay equal in height.
        val drawable = UIUtils.getDrawable(context, R.drawable.shape_home_invest_dash) ?: return
        rightListView?.divider = drawable
        leftListView?.divider = drawable
        rightListView?.dividerHeight = UIUtils.dp2px(context, 1f)
        leftListView?.dividerHeight = UIUtils.dp2px(context, 1f)
    }

    override fun setPresenter() {

    }

    override fun handleFirstTitleTextView(textView: TextView?) {
        // Only the start padding is zeroed; top, end and bottom are kept.
        textView?.setPadding(0, textView.paddingTop, textView.paddingEnd, textView.paddingBottom)
        textView?.gravity = Gravity.CENTER_VERTICAL
    }

    override fun getFirstColumnWidth(): Int {
        return UIUtils.dp2px(context, 80f)
    }

    override fun createLeftAdapter(): LeftAdapter<InvestData> {
        return object : AbsSimpleLeftAdapter<InvestData>(context, this){
            override fun handleConvertItemView(holder: LeftViewHold?, t: InvestData?): Boolean {
                val helper = helper
                // The helper fills in name and code at 14; the text sizes and code color set after
                // it override what it applied, and its result is still returned.
                val isHandled = helper.handleItemView(
                    holder!!.itemView, t!!.stockName,
                    t.stockCode, null, 14f
                )
                val titleText =
                    holder.itemView.findViewById<TextView>(R.id.title_id)
                val codeText = holder.itemView.findViewById<TextView>(R.id.code_id)
                titleText.textSize = 14f
                codeText.textSize = 12f
                codeText.setTextColor(Color.parseColor("#212121"))
                return isHandled
            }
        }
    }

    override fun createRightAdapter(): RightAdapter<InvestData> {
        return object : AbsNewSimpleRightAdapter<InvestData>(context, this) {

            override fun getTextSizeSp(): Int {
                return 14;
            }

            /**
             * Column 0 shows choosePrice and column 1 newPrice, both with two decimals; column 2
             * turns chooseTime into a Long and formats it as HH:mm; column 3 shows the wrapped
             * pool name. Any other column gets a cell with only the color set. A null row throws
             * on the t!! access.
             */
            override fun getData(t: InvestData?, colPosition: Int): QuoteRowTableView.ColCell {
                val cell = QuoteRowTableView.ColCell()
                cell.color = Color.parseColor("#212121")
                when (colPosition) {
                    0 -> cell.data = QuoteUtils.getPrice(t!!.choosePrice, 2)
                    1 -> cell.data = QuoteUtils.getPrice(t!!.newPrice, 2)
                    2 -> cell.data = DateTimeUtils.getTime(
                        NumberUtils.toLong(t!!.chooseTime),
                        "HH:mm"
                    )
                    3 -> cell.data = newIndexPoolName(t!!.indexPoolName)
                    else -> {}
                }
                return cell
            }

            /**
             * Names of up to four characters come back unchanged; longer ones get \r\n after every
             * fourth character, e.g. ABCDEFGHI becomes ABCD\r\nEFGH\r\nI, and an eight-character
             * name also ends with a break.
             */
            private fun newIndexPoolName(indexPoolName : String) : String {
                if (indexPoolName.length > 4) {
                    var indexPoolName_ = ""
                    val stringBuilder = StringBuilder()
                    for ((i, ch) in indexPoolName.withIndex()) {
                        // indexPoolName_ takes the builder's text after each step, so after the
                        // loop it holds the whole result.
                        indexPoolName_ = stringBuilder.append(ch).toString()
                        if ((i+1) % 4 == 0) {
                            indexPoolName_ = stringBuilder.append("\r\n").toString()
                        }
                    }
                    return indexPoolName_
                }
                return indexPoolName
            }
        }
    }

    override fun getItemWidth(): Int {
        // Splits the width left after 54dp of padding and the 80dp first column evenly over the
        // three visible columns; e.g. a 1080px screen at 3x density gives (1080 - 162 - 240) / 3 =
        // 226, with + .5f added before the cast to Int.
        val paddingWidth = UIUtils.dp2px(context, 54f)
        return ((screenWidth - paddingWidth - firstColumnWidth) / getShowOtherColCount()
                + .5f).toInt()
    }

    override fun getShowOtherColCount(): Int {
        return 3
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // The row comes from the right adapter at the tapped position and must be an InvestData;
        // its market and code build the BaseStock handed to the detail screen.
        val t = rightAdapter.getItem(position) as InvestData
        StockDetailActivity.start(context,t,BaseStock(t.stockMarket,t.stockCode))
    }

    override fun createPushStockList(pushList: List<InvestData>): List<SymbolMark> {
        return ArrayList()
    }

    override fun needCallRequestWhileCreating(): Boolean {
        return false
    }

    override fun needFirstTitleSort(): Boolean {
        return false
    }
}
