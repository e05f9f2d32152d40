/*
 * Fills the common handicap block for a warrant from a Symbol: high, low, open, last close, volume
 * and amount, each formatted with the symbol's decimals. It also colors high, low and open by
 * their change from the last close, and it has no "more" section.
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

public class OptionHandicapFragment extends AbsHandicapFragment {

    @Override
    protected String[] getDefaultTitles() {
        return mActivity.getResources().getStringArray(R.array.warrant_common_handicap_titles);
    }

    // 轮证没有更多
    @Override
    protected String[] getMoreTitles() {
        // Returning null means there are no extra handicap titles, so updateMoreHandicap has
        // nothing to fill.
        return null;
    }

    @Override
    protected void updateCommonHandicap(Symbol symbol, Finance finance, CommonHandicap ch) {
        int dec = getDec();
        boolean isUsingHKUnit = Stocks.isUsingHKUnit(symbol.market);
        // Raw volume is first divided into the market's display unit and then formatted with the
        // HK-unit flag and the number_unit strings. Amount skips the first step.
        long volumeUnit = MarketUtils.getShowVolumeUnit(mActivity, symbol.market);
        String[] unit = mActivity.getResources().getStringArray(R.array.number_unit);
        ch.setValues(
                // 最高
                QuoteUtils.getPrice(symbol.high, dec),
                // 最低
                QuoteUtils.getPrice(symbol.low, dec),
                // 开盘
                QuoteUtils.getPrice(symbol.open, dec),
                // 昨收
                QuoteUtils.getPrice(symbol.lastClose, dec),
                // 成交量
                QuoteUtils.getVolume(QuoteUtils.getVolume(symbol.volume, volumeUnit), dec, isUsingHKUnit, unit),
                // 成交额
                QuoteUtils.getAmount(symbol.amount, dec, isUsingHKUnit, unit)
                );

        // Only values 0 to 2 (high, low and open) are colored, each by its change from lastClose.
        // Last close, volume and amount are not given a color here.
        ch.setValueColor(0, BUtils.getColor(mActivity,
                QuoteUtils.getChange(symbol.high, symbol.lastClose), R.attr.market_stock_detail_handicap_value));
        ch.setValueColor(1, BUtils.getColor(mActivity,
                QuoteUtils.getChange(symbol.low, symbol.lastClose), R.attr.market_stock_detail_handicap_value));
        ch.setValueColor(2, BUtils.getColor(mActivity,
                QuoteUtils.getChange(symbol.open, symbol.lastClose), R.attr.market_stock_detail_handicap_value));
    }

    @Override
    protected void updateMoreHandicap(Symbol symbol, Finance finance, HandicapLine hl, int type) {

    }
}
