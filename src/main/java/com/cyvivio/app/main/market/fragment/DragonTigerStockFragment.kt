/*
 * Shows one stock's listing details: its name and code, the listing date and reason, the
 * departments that bought and sold it in two lists, and a K-line chart with the listing day
 * marked. readBundle supplies the stock and date first. initLayout then wires both lists,
 * pull-to-refresh and the add/remove watchlist toggle, which goes through NewOptionalPresenter and
 * its helper. initData registers observers on the view model's LiveData and only then issues the
 * requests. The observers write straight into views found through requireView. onListDate is
 * shared state: it is seeded from the bundle, replaced by updateMap and read when chart bars are
 * marked.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.market.chart.entity.TransactionBean
import com.cyvivio.app.main.market.chart.widget.KLineChartView
import com.cyvivio.app.main.market.entity.LhbDepartment
import com.cyvivio.app.main.market.entity.LhbStock
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.viewmodel.DragonTigerStockViewModel
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.common.Constant
import net.valvarex.toolkit.UIUtils

/**
 * 龙虎榜明细
 */
class DragonTigerStockFragment : BaseFragment() {

    companion object {
        private const val AMOUNT_UNIT = 10_000
    }

    /**
     * Starts empty. It is set from the bundle key "arg" and later replaced by "on_list_date" from
     * updateMap. The K-line observer marks bars whose date equals it.
     */
    private var onListDate = ""

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this), so every
     * observer and request below shares one instance.
     */
    private val dtsViewModel by lazy { ViewModelProvider(this).get(DragonTigerStockViewModel::class.java) }

    /**
     * Read from the bundle key "object". While it is null, initData issues no request and the
     * header is not filled from it.
     */
    private var currentStock: LhbStock? = null

    private var buyDeptAdapter: AbsRecyclerAdapterKt<LhbDepartment>? = null
    private var sellDeptAdapter: AbsRecyclerAdapterKt<LhbDepartment>? = null

    /**
     * Assigned at the end of initLayout. Its contract only handles delete results; add results
     * come through the helper's dialog callback instead.
     */
    private var optionalPresenter : NewOptionalPresenter? = null

    override fun initLayout(view: View?) {
        requireView().findViewById<RecyclerView>(R.id.rv_dts_buy_dept).let {
            it.layoutManager = LinearLayoutManager(super.getContext(), RecyclerView.VERTICAL, false)
            buyDeptAdapter = BuyDeptAdapter(super.getContext(), mutableListOf(), BuyDeptClickListener(this))
            it.adapter = buyDeptAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_dts_sell_dept).let {
            it.layoutManager = LinearLayoutManager(super.getContext(), RecyclerView.VERTICAL, false)
            sellDeptAdapter = SellDeptAdapter(super.getContext(), mutableListOf(), SellDeptClickListener(this))
            it.adapter = sellDeptAdapter
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_hy_dts).let {
            // A refresh reloads departments only when lhbId is non-zero. The block posted with
            // 5000 turns the spinner off even when no list arrives, for example when lhbId is 0.
            it.setOnRefreshListener {
                currentStock?.let {
                    if (it.lhbId != 0) {
                        dtsViewModel.requestDepartmentList(it.lhbId)
                    }
                }
                post({
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_hy_dts).isRefreshing = false
                }, 5000)
            }
        }
        // Fills the header from the bundle stock. updateMap may later overwrite both the date and
        // the reason.
        currentStock?.run {
            switchOptionalStatusIcon(isInOptional(this.market, this.code ?: ""))
            requireView().findViewById<TextView>(R.id.tv_dts_date).text = this.onListDate
            requireView().findViewById<TextView>(R.id.tv_dts_reason).text = getOnListReason(this.type)
        }
        requireView().findViewById<TextView>(R.id.tv_dts_add_optional).setOnClickListener {
            currentStock?.run {
                // Membership is checked through the helper at click time rather than kept in a
                // flag. Deletion passes group 0, and its outcome reaches onDeleteStock below.
                if (isInOptional(this.market, this.code ?: "")) {
                    // delete
                    optionalPresenter?.deleteStock(context, 0, SimpleStock(this.market, this.code))
                } else {
                    // add
                    val groupId = NewOptionalPresenter.helper.findDefaultGroupId()
                    val list = arrayListOf<SimpleStock>()
                    list.add(SimpleStock(this.market, this.code))
                    // The new stock goes into the helper's default group. The callback switches to
                    // the UI thread before touching the icon. Only errorCode 0 changes it, and
                    // failures show nothing here.
                    NewOptionalPresenter.helper.addOptionalDialog(context, list, groupId) { errorCode, message ->
                        requireActivity().runOnUiThread {
                            if (errorCode == 0) {
                                switchOptionalStatusIcon(true)
                            }
                        }
                    }
                }
            }
        }

        optionalPresenter = NewOptionalPresenter(object: SimpleNewOptionalContract() {
            override fun onDeleteStock(groupId: Int, list: List<SimpleStock>, errorCode: Int, errorMsg: String?) {
                requireActivity().runOnUiThread {
                    if (errorCode == 0) {
                        switchOptionalStatusIcon(false)
                    }
                    // A code the mapper recognises (anything but -1) is shown before the server
                    // message. With neither, the empty branch shows nothing.
                    val code = Constant.checkErrorMessageByCode(errorCode)
                    when {
                        code != -1 -> {
                            toast(code)
                        }
                        errorMsg != null -> {
                            toast(errorMsg)
                        }
                        else -> {

                        }
                    }
                }
            }
        })
    }

    /**
     * Puts the remove icon at the start of the label when the stock is already in the watchlist,
     * and the add icon otherwise.
     */
    private fun switchOptionalStatusIcon(isInOptional: Boolean) {
        val drawable = if (isInOptional) {
            UIUtils.getDrawable(context, R.drawable.ic_baseline_remove_10)
        } else {
            UIUtils.getDrawable(context, R.drawable.ic_baseline_add_10)
        }
        requireView().findViewById<TextView>(R.id.tv_dts_add_optional).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    private fun isInOptional(market: Int, code: String): Boolean {
        return NewOptionalPresenter.helper.exist(market, code)
    }

    override fun initData() {
        dtsViewModel.symbol.observe(this, Observer<Symbol> {
            requireView().findViewById<TextView>(R.id.tv_dts_stock_name).text = it.name
            requireView().findViewById<TextView>(R.id.tv_dts_stock_code).text = it.code
        })
        // Each list's arrival stops the refresh spinner, and setList replaces the adapter's rows.
        dtsViewModel.buyDepartmentList.observe(this) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_hy_dts).isRefreshing = false
            buyDeptAdapter?.setList(it)
        }
        dtsViewModel.sellDepartmentList.observe(this) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_hy_dts).isRefreshing = false
            sellDeptAdapter?.setList(it)
        }
        // Bars are matched against onListDate as it stands when the list arrives. A match gets a
        // new record list holding one TransactionBean(2), which replaces any existing record. The
        // list reaches the chart even when it is null or empty.
        dtsViewModel.klineList.observe(this) {
            if (it != null && it.isNotEmpty()) {
                for (bean in it) {
                    if (bean?.date == onListDate) {
                        val list = ArrayList<TransactionBean>()
                        val trans = TransactionBean(2)
                        list.add(trans)
                        bean?.record = list
                    }
                }
            }
            val kChartView = requireView().findViewById<KLineChartView>(R.id.chart_kline_dts)
            kChartView.setKLineData(it)
        }
        // Both keys are optional. The reason is parsed with Integer.parseInt, so a value that is
        // not a number throws NumberFormatException.
        dtsViewModel.updateMap.observe(this) {
            if (it != null) {
                val date = it["on_list_date"]
                if (date != null) {
                    onListDate = date
                    requireView().findViewById<TextView>(R.id.tv_dts_date).text = date
                }
                val reason = it["on_list_reason"]
                if (reason != null) {
                    requireView().findViewById<TextView>(R.id.tv_dts_reason).text = getOnListReason(Integer.parseInt(reason))
                }

            }
        }

        // The observers are registered above before any request is made. A non-zero lhbId loads
        // that entry's departments plus the stock's info. Otherwise requestBuySellDepartment is
        // called with no arguments.
        currentStock?.let {
            if (it.lhbId != 0) {
                dtsViewModel.requestDepartmentList(it.lhbId)
                dtsViewModel.requestStockInfo(SimpleStock(it.market, it.code ?: ""))
            } else {
                dtsViewModel.requestBuySellDepartment()
            }
        }
    }

    override fun readBundle(bundle: Bundle?) {
        bundle?.run {
            currentStock = this.getParcelable("object")
            // The qualifier is needed because, inside run, this is the Bundle. A missing "arg"
            // leaves the date empty.
            this@DragonTigerStockFragment.onListDate = this.getString("arg", "")
        }
    }

    override fun getPageTitle(): String {
        return getString(R.string.hy_stock_dragon_tiger)
    }

    override fun getLayoutResource() = R.layout.fragment_hy_dragon_tiger_stock

    /**
     * Maps a listing type code to its reason text. For example, 3 returns the text for a 7% daily
     * rise deviation. Codes with no branch, such as 12, 14 or 15, return "--".
     */
    private fun getOnListReason(type: Int): String {
        return when (type) {
            3 -> "日涨幅偏离值达7%的证券"
            4 -> "日跌幅偏离值达7%的证券"
            5 -> "日振幅值达15%的证券"
            6 -> "日换手率达20%的证券"
            7 -> "连续三个交易日内,涨幅偏离值累计达20%的证券"
            8 -> "连续三个交易日内,跌幅偏离值累计达20%的证券"
            9 -> "连续三个交易日内,涨幅偏离值累计达15%的ST和*ST证券"
            10 -> "连续三个交易日内,跌幅偏离值累计达15%的ST和*ST证券"
            11 -> "连续三个交易日内,日均换手率与前五个交易日的日均换手率的比值达到30倍"
            13 -> "无价格涨跌幅限制的证券"
            16 -> "当日无价格涨跌幅限制,其盘中交易价格较当日开盘价上涨30%以上的证券"
            17 -> "当日无价格涨跌幅限制,其盘中交易价格较当日开盘价下跌30%以上的证券"
            18 -> "连续2个交易日触及涨幅限制,这2日同一营业部净买入股数占当日总成交股数30%以上,且未有重大事项公告"
            19 -> "连续2个交易日触及跌幅限制,这2日同一营业部净卖出股数占当日总成交股数30%以上,且未有重大事项公告"
            20 -> "连续三个交易日内,触及涨幅限制的ST、*ST和S证券"
            21 -> "连续三个交易日内,触及跌幅限制的ST、*ST和S证券"
            22 -> "单只标的证券的当日融资买入数量达到当日该证券总交易量的50%以上的证券"
            24 -> "连续三个交易日内,收盘价达到涨幅限制的ST、*ST和S证券"
            25 -> "连续三个交易日内,收盘价达到跌幅限制的ST、*ST和S证券"
            26 -> "连续三个交易日内,涨幅偏离值累计达12%的ST、*ST证券和S证券"
            27 -> "连续三个交易日内,跌幅偏离值累计达12%的ST、*ST证券和S证券"
            28 -> "无价格涨跌幅限制的A股,异常波动停牌的证券"
            29 -> "无价格涨跌幅限制的B股,异常波动停牌的证券"
            30 -> "风险警示股票盘中换手率达到或超过30%的证券"
            32 -> "退市整理的证券"
            33 -> "风险警示期交易"
            51 -> "有价格涨跌幅限制的日收盘价格涨幅达到15%的证券"
            52 -> "有价格涨跌幅限制的日收盘价格跌幅达到15%的证券"
            53 -> "有价格涨跌幅限制的日价格振幅达到30%的证券"
            54 -> "有价格涨跌幅限制的日换手率达到30%的证券"
            else -> "--"
        }
    }
}
