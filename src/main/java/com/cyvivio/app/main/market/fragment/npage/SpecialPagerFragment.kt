package com.cyvivio.app.main.market.fragment.npage

import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.fragment.page.AbsHandicapFragment
import com.cyvivio.app.main.market.fragment.page.HotHandicapFragment
import com.cyvivio.app.main.market.fragment.page.HotStocksFragment
import com.cyvivio.app.main.market.fragment.page.IndexHandicapFragment
import com.cyvivio.app.main.market.fragment.page.IndexStocksFragment
import com.cyvivio.app.main.market.fragment.page.OptionHandicapFragment
import com.cyvivio.app.main.market.fragment.page.RelativeFuturesStockFragment
import com.cyvivio.app.main.market.fragment.page.StockHandicapFragment
import com.cyvivio.app.main.market.fragment.page.TeletextFragment
import com.cyvivio.app.main.market.quotation.Stocks

/**
 * The detail page of one stock, its parts chosen by the kind of stock ([Stocks.getStockType]):
 * - handicap: indexes get the index handicap (up/down counts), blocks the hot handicap, warrants
 *   and options the warrant handicap, everything else the stock handicap;
 * - teletext (order book, ticks, brokers, statistics): stocks, funds, warrants and options;
 * - lower part: constituents for indexes, the leading stocks for blocks, the linked contracts for
 *   futures, nothing otherwise.
 * Subclasses replace a part for their market (A shares: their own handicap and the info pages).
 */
open class SpecialPagerFragment : AbsPagerFragment() {

    protected open fun createTaxisFragment(stock: BaseStock, stockType: Int): AbsHandicapFragment? {
        return when (stockType) {
            Stocks.TYPE_HS_INDEX, Stocks.TYPE_HK_INDEX, Stocks.TYPE_US_INDEX -> IndexHandicapFragment()
            Stocks.TYPE_BLOCK -> HotHandicapFragment()
            Stocks.TYPE_HK_WARRANT, Stocks.TYPE_HK_OPTION -> OptionHandicapFragment()
            else -> StockHandicapFragment()
        }
    }

    protected open fun createTeletextFragment(stock: BaseStock, stockType: Int): BaseFragment? {
        return when (stockType) {
            Stocks.TYPE_HK_STOCK, Stocks.TYPE_HK_WARRANT, Stocks.TYPE_HK_OPTION,
            Stocks.TYPE_HS_STOCK, Stocks.TYPE_HS_FUND, Stocks.TYPE_US_STOCK, Stocks.TYPE_US_ETF -> TeletextFragment()
            else -> null
        }
    }

    protected open fun createInfoFragment(stock: BaseStock, stockType: Int): BaseFragment? {
        return when (stockType) {
            Stocks.TYPE_HS_INDEX, Stocks.TYPE_HK_INDEX, Stocks.TYPE_US_INDEX -> IndexStocksFragment()
            Stocks.TYPE_BLOCK -> HotStocksFragment()
            Stocks.TYPE_CN_FUTURES -> RelativeFuturesStockFragment()
            else -> null
        }
    }

    final override fun createTaxisFragment(stock: BaseStock): AbsHandicapFragment? {
        return createTaxisFragment(stock, Stocks.getStockType(stock.marketId))
    }

    final override fun createTeletextFragment(stock: BaseStock): BaseFragment? {
        return createTeletextFragment(stock, Stocks.getStockType(stock.marketId))
    }

    final override fun createInfoFragment(stock: BaseStock): BaseFragment? {
        return createInfoFragment(stock, Stocks.getStockType(stock.marketId))
    }
}
