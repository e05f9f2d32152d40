/*
 * Checks which parts the stock detail page builds for each kind of stock. handicapOf asks
 * FragmentFactory for the pager fragment of a stock in a given market, has that pager create its
 * handicap fragment, and returns that fragment's class. The second test builds a
 * SpecialPagerFragment directly and checks its teletext and lower info parts, where null means the
 * page has no such part. The tests share no state, so they can run in any order.
 */
package com.cyvivio.app.main.market.fragment.npage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.fragment.page.AStockHandicapFragment;
import com.cyvivio.app.main.market.fragment.page.HotHandicapFragment;
import com.cyvivio.app.main.market.fragment.page.IndexHandicapFragment;
import com.cyvivio.app.main.market.fragment.page.IndexStocksFragment;
import com.cyvivio.app.main.market.fragment.page.OptionHandicapFragment;
import com.cyvivio.app.main.market.fragment.page.StockHandicapFragment;
import com.cyvivio.app.main.market.fragment.page.TeletextFragment;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.util.FragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail page's parts by kind of stock (J36): which handicap, teletext and lower part a stock gets. */
@RunWith(RobolectricTestRunner.class)
public class SpecialPagerFragmentTest {

    /**
     * Only the market id steers the result: the code is fixed at "X", and the stock type passed on
     * is derived from the market by Stocks.getStockType.
     */
    private static Class<?> handicapOf(int marketId) {
        AbsPagerFragment page = new FragmentFactory().createPagerFragment(new BaseStock(marketId, "X"));
        // Any pager that is not an AStockPagerFragment is cast to SpecialPagerFragment, so a
        // factory result of a third type would end the test with a ClassCastException.
        return page instanceof AStockPagerFragment
                ? ((AStockPagerFragment) page).createTaxisFragment(new BaseStock(marketId, "X"), Stocks.getStockType(marketId)).getClass()
                : ((SpecialPagerFragment) page).createTaxisFragment(new BaseStock(marketId, "X"), Stocks.getStockType(marketId)).getClass();
    }

    /** A-shares get the A-share handicap, indexes the index one, blocks the hot one, warrants and options the option one, HK and US stocks the stock one. */
    @Test
    public void handicapByStockType() {
        assertEquals(AStockHandicapFragment.class, handicapOf(Stocks.HS_A));
        assertEquals(AStockHandicapFragment.class, handicapOf(Stocks.SH_A));
        assertEquals(AStockHandicapFragment.class, handicapOf(Stocks.SH_STAR));
        assertEquals(AStockHandicapFragment.class, handicapOf(Stocks.HS_GEM));
        // The Hong Kong index market gets the same handicap as the mainland index markets, so the
        // choice follows the kind of stock rather than the region.
        assertEquals(IndexHandicapFragment.class, handicapOf(Stocks.HS_INDEX));
        assertEquals(IndexHandicapFragment.class, handicapOf(Stocks.SH_INDEX));
        assertEquals(IndexHandicapFragment.class, handicapOf(Stocks.HK_INDEX));
        assertEquals(HotHandicapFragment.class, handicapOf(Stocks.BLOCK));
        assertEquals(OptionHandicapFragment.class, handicapOf(Stocks.HK_WARRANT));
        assertEquals(OptionHandicapFragment.class, handicapOf(Stocks.HK_STOCK_OPTION));
        assertEquals(StockHandicapFragment.class, handicapOf(Stocks.HK_MAIN));
        assertEquals(StockHandicapFragment.class, handicapOf(Stocks.US_NASDAQ));
    }

    /** Stocks have a teletext and no lower list; an index has its constituents and no teletext. */
    @Test
    public void teletextAndLowerPartByStockType() {
        // The page is never attached or started; the create methods take the stock and its type as
        // arguments.
        SpecialPagerFragment page = new SpecialPagerFragment();
        BaseStock stock = new BaseStock(Stocks.HK_MAIN, "00700");
        assertEquals(TeletextFragment.class, page.createTeletextFragment(stock, Stocks.TYPE_HK_STOCK).getClass());
        assertNull(page.createInfoFragment(stock, Stocks.TYPE_HK_STOCK));
        BaseStock index = new BaseStock(Stocks.HS_INDEX, "000001");
        // For an index the teletext is null while the lower part holds its constituents, the
        // reverse of the stock case above.
        assertNull(page.createTeletextFragment(index, Stocks.TYPE_HS_INDEX));
        assertEquals(IndexStocksFragment.class, page.createInfoFragment(index, Stocks.TYPE_HS_INDEX).getClass());
    }
}
