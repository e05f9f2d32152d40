/*
 * Fills both handicap panels of a stock detail page, building on the base fragment that owns the
 * views and decides when to refresh. On each refresh the base class calls updateCommonHandicap
 * once for the six-value top grid. It then calls updateMoreHandicap once per expanded row, passing
 * that row's index, so positions 0, 1 and 2 here line up with the more-titles array read in groups
 * of three. Decimals come from getDec(), and the volume scale and unit labels depend on the
 * stock's market.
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

public class AStockHandicapFragment extends AbsHandicapFragment {

    @Override
    protected String[] getDefaultTitles() {
        return mActivity.getResources().getStringArray(R.array.stock_common_handicap_titles);
    }

    @Override
    protected String[] getMoreTitles() {
        return mActivity.getResources().getStringArray(R.array.stock_a_more_handicap_titles);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void updateCommonHandicap(Symbol stock, Finance finance, CommonHandicap handicap) {
        int dec = getDec();
        boolean isUsingHKUnit = Stocks.isUsingHKUnit(stock.market);
        // Raw volume is divided into this display unit before it is formatted. Amounts and market
        // values are formatted without this scaling.
        long showVolumeUnit = MarketUtils.getShowVolumeUnit(mActivity, stock.market);

        String[] numUnitArr = mActivity.getResources().getStringArray(R.array.number_unit);

        // Values map to the title columns by position: high, low, open, tradeRate as a percentage,
        // scaled volume, then amount.
        handicap.setValues(
                QuoteUtils.getPrice(stock.high, dec),
                QuoteUtils.getPrice(stock.low, dec),
                QuoteUtils.getPrice(stock.open, dec),
                QuoteUtils.getHslPercent(stock.tradeRate, dec),
                QuoteUtils.getVolume(QuoteUtils.getVolume(stock.volume, showVolumeUnit), dec, isUsingHKUnit, numUnitArr),
                QuoteUtils.getAmount(stock.amount, dec, isUsingHKUnit, numUnitArr));
        // Only cells 0 to 2 get a colour here. Each colour is derived from that price's change
        // against lastClose, so high, low and open are judged against the previous close rather
        // than the current price.
        handicap.setValueColor(
                0,
                BUtils.getColor(
                        mActivity,
                        QuoteUtils.getChange(stock.high, stock.lastClose),
                        R.attr.market_stock_detail_handicap_value));
        handicap.setValueColor(
                1,
                BUtils.getColor(
                        mActivity,
                        QuoteUtils.getChange(stock.low, stock.lastClose),
                        R.attr.market_stock_detail_handicap_value));
        handicap.setValueColor(
                2,
                BUtils.getColor(
                        mActivity,
                        QuoteUtils.getChange(stock.open, stock.lastClose),
                        R.attr.market_stock_detail_handicap_value));
    }

    @Override
    protected void updateMoreHandicap(Symbol stock, Finance finance, HandicapLine line, int position) {
        int dec = getDec();
        boolean isUsingHKUnit = Stocks.isUsingHKUnit(stock.market);
        long showVolumeUnit = MarketUtils.getShowVolumeUnit(mActivity, stock.market);

        String[] numUnitArr = mActivity.getResources().getStringArray(R.array.number_unit);
        String[] values;
        switch (position) {
            case 0:
                // 市值，涨停
                double mv = QuoteUtils.getMv(stock.price, finance.allCapital);
                // A missing limit is computed from name, lastClose and change percent and written
                // back into the Symbol, so later refreshes of the same object skip the
                // computation. Index 0 of the result is the rise limit; case 1 takes index 1 for
                // the fall limit.
                if(QuoteUtils.illegal(stock.riseLimit)){
                    double[] res = QuoteUtils.getHSRiseFallLimit(stock.name, stock.lastClose, stock.getChangePct(getContext()));
                    stock.riseLimit = res[0];
                }
                values = new String[]{
                        QuoteUtils.getPrice(stock.lastClose, dec),
                        QuoteUtils.getPrice(stock.riseLimit, dec),
                        QuoteUtils.getAmount(mv, dec, isUsingHKUnit, numUnitArr)
                };
                // A constant change of 1.0 gives the rise-limit cell the rising colour whatever
                // the price; case 1 passes -1.0 for the falling colour.
                line.setValueColor(1, BUtils.getColor(mActivity, 1.0, R.attr.market_stock_detail_handicap_value));
                break;
            case 1:
                // 流动性值，跌停
                double cmv = QuoteUtils.getCmv(stock.price, finance.circCapital);
                if(QuoteUtils.illegal(stock.fallLimit)){
                    double[] res = QuoteUtils.getHSRiseFallLimit(stock.name, stock.lastClose, stock.getChangePct(getContext()));
                    stock.fallLimit = res[1];
                }
                // Row 1 shows price over perIncome with price decimals, then the fall limit, then
                // the value from circCapital.
                values = new String[]{
                        QuoteUtils.getPrice(QuoteUtils.getPe(stock.price, finance.perIncome), dec),
                        QuoteUtils.getPrice(stock.fallLimit, dec),
                        QuoteUtils.getAmount(cmv, dec, isUsingHKUnit, numUnitArr)
                };
                line.setValueColor(1, BUtils.getColor(mActivity, -1.0, R.attr.market_stock_detail_handicap_value));
                break;
            case 2:
                // Buy volume comes from getBuyVolume() while sell volume reads the field directly.
                // Both are scaled by the display unit, then formatted with getAmount, and the
                // third cell stays blank.
                double buyVolume = QuoteUtils.getVolume(stock.getBuyVolume(), showVolumeUnit);
                double sellVolume = QuoteUtils.getVolume(stock.sellVolume, showVolumeUnit);
                values = new String[]{
                        QuoteUtils.getAmount(buyVolume, dec, isUsingHKUnit, numUnitArr),
                        QuoteUtils.getAmount(sellVolume, dec, isUsingHKUnit, numUnitArr),
                        ""
                };
                break;
            default:
                // Rows past index 2 show placeholders, so a more-titles array longer than nine
                // entries renders "--" in its extra rows.
                values = new String[]{"--", "--", "--"};
                break;
        }

        line.setValues(values);

    }
}
