/*
 * Lists stocks with unusual fund flows, fetched page by page through the AbHandicapPresenter owned
 * by the hosting context. readBundle reads the type and fixes the sort field. setPresenter links
 * the presenter and registers this fragment as its IAbnormalFund receiver. request turns the type
 * into a market number and asks the presenter for a page. Rows show name and code on the left and
 * six value columns on the right, and a tap opens the stock's detail screen.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.entity.AbnormalFundData
import com.cyvivio.app.main.market.feature.presenter.AbHandicapContract
import com.cyvivio.app.main.market.feature.presenter.AbHandicapPresenter
import com.cyvivio.app.main.market.fragment.AbsListStockQuoteFragment
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.quotation.SymbolMark
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter
import com.cyvivio.app.widget.quote.LeftAdapter
import com.cyvivio.app.widget.quote.QuoteRowTableView
import com.cyvivio.app.widget.quote.RightAdapter
import com.cyvivio.common.BUtils
import com.cyvivio.common.ThemeUtil
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

/**
 * 异动资金列表
 */
class AbnormalFundListFragment: AbsListStockQuoteFragment<AbnormalFundData>(),AbHandicapContract.IAbnormalFund{
    var type : Int? = 0
    var presenter : AbHandicapPresenter? = null
    var language = "zh-Hant"

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        type = bundle?.getInt("type")
        // Fixes the sort field sent with every request, replacing what the base class read.
        mField.sortType = 152
        language = ThemeUtil.getLanguageForParams(context)
    }

    override fun updatePushList(list: MutableList<Symbol>?) {

    }

    override fun setPresenter() {
        // Without an AbHandicapContract host, presenter stays null and request sends nothing.
        if (context is AbHandicapContract) {
            presenter = (context as AbHandicapContract).presenter
            presenter?.iAbnormalFund = this
        }
    }

    override fun createLeftAdapter(): LeftAdapter<AbnormalFundData> {
        return object : AbsSimpleLeftAdapter<AbnormalFundData>(context,this){
            override fun handleConvertItemView(leftHold: LeftViewHold?, cell: AbnormalFundData?): Boolean {
                helper.setNameCodePadding(leftHold!!.itemView, BUtils.dp2px(12),0,0,0)
                val itemView = leftHold.itemView
                return helper.handleItemView(itemView,cell!!.name,cell.code,null)
            }
        }
    }

    override fun createRightAdapter(): RightAdapter<AbnormalFundData> {
        return object : AbsNewSimpleRightAdapter<AbnormalFundData>(context,this){
            override fun getTextSizeSp(): Int {
                return 16
            }

            /**
             * Each column starts as "--" in the title color. Column 0 stacks the price, formatted
             * with the market's decimals, over the change percent, and takes its color from
             * riselow. Columns 2 and 3 add "%" only when the formatted rate is not "--". So a rate
             * formatted as 1.25 shows "1.25%", while a missing value stays "--".
             */
            override fun getData(t: AbnormalFundData?, colPosition: Int): QuoteRowTableView.ColCell {
                val cell = QuoteRowTableView.ColCell()
                cell.color = UIUtils.getColorByAttr(this@AbnormalFundListFragment.context,R.attr.quote_list_item_title)
                cell.data = "--"
                when(colPosition){
                    0 -> {
                        val nowPri = QuoteUtils.getPrice(t!!.now,Stocks.getDecByMarket(t.market))
                        cell.color = BUtils.getColor(this@AbnormalFundListFragment.context,t.riselow)
                        val addPri = QuoteUtils.getPrice(t.riselow,2)
                        cell.data = nowPri +"\r\n"+ (if (addPri != "--") addPri + "%" else addPri)
                    }
                    1 -> cell.data = QuoteUtils.getAmount(t!!.moneyin,2,true,null)
                    2 -> {
                        val buy = QuoteUtils.getPrice(t!!.buyrate,2)
                        cell.data = if (buy != "--") buy+"%" else buy
                    }
                    3 -> {
                        val sell = QuoteUtils.getPrice(t!!.sellrate,2)
                        cell.data = if (sell != "--") sell+"%" else sell
                    }
                    4 -> cell.data = QuoteUtils.getVolume(t!!.buyvolume,true,null)
                    5 -> cell.data = QuoteUtils.getVolume(t!!.sellvolume,true,null)
                }
                return cell
            }
        }
    }

    override fun request(begin: Int, count: Int) {
        // desc is reduced to 1 for descending and 0 otherwise.
        val desc = if (mField.desc == 1) 1 else 0
        // type must be non-null here. The market falls back to 0 when presenter is null, and the
        // null-safe call below then sends nothing.
        val p = presenter?.getMarketBy(type!!)?:0
        NewOptionalPresenter.getHelper().getAllGroup()
        presenter?.requestAbnormalFundListInThread(
            requireContext(),p,begin,count,desc,mField.sortType,null)
    }

    override fun getRequestCount(): Int {
        // Each page asks for 50 rows.
        return 50
    }

    fun setType(_type: Int) {
        this.type = _type
    }

    override fun getTitleStringArrayId(): Int {
        return R.array.abnormal_fund_titles
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
        // Copies the tapped row from the right adapter into a BaseStock and opens its detail
        // screen.
        val stock = BaseStock()
        stock.copy(rightAdapter.getItem(position) as AbnormalFundData)
        StockDetailActivity.start(context,stock)
    }

    override fun needFirstTitleSort(): Boolean {
        return false
    }

    override fun onUpdateStockNames() {
        // The refresh is posted, so the left column redraws its names later from the message
        // queue.
        post({
            leftAdapter.notifyDataSetChanged()
        })
    }

    override fun createPushStockList(list: MutableList<AbnormalFundData>?): MutableList<SymbolMark>? {
        return null
    }
}
