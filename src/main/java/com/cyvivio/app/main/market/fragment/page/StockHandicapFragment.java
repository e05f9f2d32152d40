/*
 * Fills a stock's quote summary panel: a common block of six values plus numbered rows of three
 * values each, labelled from two string-array resources. Each update works out the decimals, the
 * market's volume unit and whether HK units apply from the stock's market, then formats Symbol and
 * Finance fields with QuoteUtils. The common block colours high, low and open against the last
 * close. Rows 0 to 5 have fixed contents, and any other index shows placeholders. getIndustryName
 * is a protected hook that returns "--" here.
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

/**
 * 股票的盘口界面
 */

public class StockHandicapFragment extends AbsHandicapFragment {

    @Override
    protected String[] getDefaultTitles() {
        // Each title array gives the labels, so its order must match the order of the values set
        // below.
        return mActivity.getResources().getStringArray(R.array.stock_common_handicap_titles);
    }

    @Override
    protected String[] getMoreTitles() {
        return mActivity.getResources().getStringArray(R.array.stock_more_handicap_titles);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void updateCommonHandicap(Symbol stock, Finance finance, CommonHandicap handicap) {
        // Decimals, units and the HK-unit flag are recomputed on every call, so a change of market
        // takes effect at the next update.
        int dec = getDec();
        boolean isHkStock = Stocks.isUsingHKUnit(stock.market);
        long unit = MarketUtils.getShowVolumeUnit(mActivity, stock.market);
        String [] units = mActivity.getResources().getStringArray(R.array.number_unit);
        // The volume is first scaled by the market's display unit and then formatted, while the
        // amount is formatted directly from the raw field. The six values fill the slots in title
        // order.
        handicap.setValues(
                QuoteUtils.getPrice(stock.high, dec),
                QuoteUtils.getPrice(stock.low, dec),
                QuoteUtils.getPrice(stock.open, dec),
                QuoteUtils.getHslPercent(stock.tradeRate, dec),
                QuoteUtils.getVolume(QuoteUtils.getVolume(stock.volume, unit), dec, isHkStock, units),
                QuoteUtils.getAmount(stock.amount, dec, isHkStock, units)
        );
        // Only slots 0 to 2 (high, low, open) get a colour, chosen by their change from lastClose.
        // The other three keep the handicap's own colour.
        handicap.setValueColor(0, BUtils.getColor(mActivity, QuoteUtils.getChange(stock.high, stock.lastClose),
                R.attr.market_stock_detail_handicap_value));
        handicap.setValueColor(1, BUtils.getColor(mActivity, QuoteUtils.getChange(stock.low, stock.lastClose),
                R.attr.market_stock_detail_handicap_value));
        handicap.setValueColor(2, BUtils.getColor(mActivity, QuoteUtils.getChange(stock.open, stock.lastClose),
                R.attr.market_stock_detail_handicap_value));
    }

    @Override
    protected void updateMoreHandicap(Symbol stock, Finance finance, HandicapLine handicapLine, int index) {
        int dec = getDec();
        boolean isHkStock = Stocks.isUsingHKUnit(stock.market);
        long unit = MarketUtils.getShowVolumeUnit(mActivity, stock.market);
        String [] units = mActivity.getResources().getStringArray(R.array.number_unit);
        String [] values = null;
        switch (index) {
            case 0:
                // Row 0 shows last close, circulating capital, and the circulating market value
                // derived from price and circCapital.
                double liTong = QuoteUtils.getCmv(stock.price, finance.circCapital);
                values = new String[] {
                        QuoteUtils.getPrice(stock.lastClose, dec),
                        QuoteUtils.getAmount(finance.circCapital, dec, isHkStock, units),
                        QuoteUtils.getAmount(liTong, dec, isHkStock, units)
                };
                break;
            case 1:
                // Row 1 shows amplitude from high, low and last close, total capital, and the
                // total market value derived from price and allCapital.
                double zongShiZhi = QuoteUtils.getMv(stock.price, finance.allCapital);
                values = new String[] {
                        QuoteUtils.getAmplitudeString(stock.high, stock.low, stock.lastClose, dec),
                        QuoteUtils.getAmount(finance.allCapital, dec, isHkStock, units),
                        QuoteUtils.getAmount(zongShiZhi, dec, isHkStock, units)

                };
                break;
            case 2:
                // Row 2 shows the ratio from five-level buy and sell volumes, the yearly yield,
                // and P/E computed from price and perIncome.
                values = new String[] {
                        QuoteUtils.getWbPctString(stock.getFiveBuyVolume(), stock.getFiveSellVolume(), dec),
                        QuoteUtils.getPrice(finance.yearYield, dec),
                        QuoteUtils.getPrice(QuoteUtils.getPe(stock.price, finance.perIncome), dec)
                };
                break;
            case 3:
                values = new String[] {
                        QuoteUtils.getPrice(stock.volumeRate, dec),
                        QuoteUtils.getPrice(finance.dividendps, dec),
                        QuoteUtils.getPbString(stock.price, finance.perPureAsset, dec)
                };
                break;
            case 4:
                // Buy and sell volumes are scaled by the display unit like the common volume but
                // formatted with getAmount. The lot size is shown unformatted.
                double buyVolume = QuoteUtils.getVolume(stock.getBuyVolume(), unit);
                double sellVolume = QuoteUtils.getVolume(stock.sellVolume, unit);
                values = new String[] {
                        QuoteUtils.getAmount(buyVolume, dec, isHkStock, units),
                        QuoteUtils.getAmount(sellVolume, dec, isHkStock, units),
                        String.valueOf(stock.lotSize)
                };
                break;
            case 5:

                // The fragment's own 52-week values win unless they are NaN. For example, a NaN
                // week52High with finance.week52High 120.5 shows 120.5 at dec decimals.
                double high = Double.isNaN(week52High) ? finance.week52High : week52High;
                double low = Double.isNaN(week52Low) ? finance.week52Low : week52Low;
                values = new String[] {
                        QuoteUtils.getPrice(high, dec),
                        QuoteUtils.getPrice(low, dec),
                        getIndustryName()
                };
                break;
            // Row indexes beyond 5, or below 0, show three "--" placeholders.
            default:
                values = new String[] {
                        "--","--","--"
                };
                break;
        }
        handicapLine.setValues(values);
    }

    /**
     * Looks up the row's HandicapLine through the tag stored on the matching child of
     * mMoreContentLayout, and returns null for an index outside the child range.
     */
    protected HandicapLine getMoreHandicapLineBy(int index) {
        int count = mMoreContentLayout.getChildCount();

        if (index >= 0 && index < count) {
            HandicapLine view = (HandicapLine) mMoreContentLayout.getChildAt(index).getTag();
            return view;
        }else {
            return null;
        }
    }

    /**
     * 显示行业信息
     */
    protected String getIndustryName() {
        // Subclasses can override this to supply the industry shown in row 5. Here it is always
        // "--".
        return "--";
    }
}
