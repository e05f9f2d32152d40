package com.cyvivio.app.main.market.util;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.fragment.npage.AStockPagerFragment;
import com.cyvivio.app.main.market.fragment.npage.AbsPagerFragment;
import com.cyvivio.app.main.market.fragment.npage.SpecialPagerFragment;
import com.cyvivio.app.main.market.quotation.Stocks;

/**
 * Makes the detail page of a stock for the detail pager: Shanghai / Shenzhen / Beijing shares get
 * the A-share page (its own handicap, related blocks and the info pages), every other kind the
 * page that picks its parts by the kind of stock.
 */
public class FragmentFactory {

    public AbsPagerFragment createPagerFragment(BaseStock stock) {
        if (stock != null && Stocks.getStockType(stock.marketId) == Stocks.TYPE_HS_STOCK) {
            return new AStockPagerFragment();
        }
        return new SpecialPagerFragment();
    }
}
