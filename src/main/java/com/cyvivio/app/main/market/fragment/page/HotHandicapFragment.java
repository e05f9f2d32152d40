/*
 * Fills the common handicap block for a hot-list symbol with high, low, open, last close, volume
 * and amount, and gives it no extra rows.
 */
package com.cyvivio.app.main.market.fragment.page;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.widget.CommonHandicap;
import com.cyvivio.app.main.market.widget.HandicapLine;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.QuoteUtils;

public class HotHandicapFragment extends AbsHandicapFragment{

    @Override
    protected String[] getDefaultTitles() {
        return mActivity.getResources().getStringArray(R.array.hot_common_handicap_titles);
    }

    @Override
    protected void updateCommonHandicap(Symbol symbol, Finance finance, CommonHandicap handicap) {
        int dec = getDec();
        boolean isHK = Stocks.isUsingHKUnit(symbol.market);
        long volUnit = MarketUtils.getShowVolumeUnit(mActivity, symbol.market);
        String[] units = mActivity.getResources().getStringArray(R.array.number_unit);

        // Values go in fixed slot order; volume is first scaled by the market's display unit, then
        // formatted with the unit names and the HK-unit flag, as amount is.
        handicap.setValues(
                QuoteUtils.getPrice(symbol.high,dec),
                QuoteUtils.getPrice(symbol.low,dec),
                QuoteUtils.getPrice(symbol.open,dec),
                QuoteUtils.getPrice(symbol.lastClose,dec),
                QuoteUtils.getVolume(QuoteUtils.getVolume(symbol.volume, volUnit), dec, isHK, units),
                QuoteUtils.getAmount(symbol.amount, dec, isHK, units)
        );
        // High and low are coloured by their change from last close, so a high above last close
        // takes the rising colour.
        handicap.setValueColor(0, BUtils.getColor(mActivity, QuoteUtils.getChange(symbol.high, symbol.lastClose), R.attr.market_stock_detail_handicap_value));
        handicap.setValueColor(1, BUtils.getColor(mActivity, QuoteUtils.getChange(symbol.low, symbol.lastClose), R.attr.market_stock_detail_handicap_value));
    }

    @Override
    protected String[] getMoreTitles() {
        // No extra rows, so updateMoreHandicap below has nothing to fill.
        return null;
    }

    @Override
    protected void updateMoreHandicap(Symbol symbol, Finance finance, HandicapLine handicapLine, int position) {

    }
}
