/*
 * Fills the handicap for an index symbol. The common block shows high, low, volume and amount,
 * leaving slots 2 and 3 for the counts of rising and falling members from updateHandicapUpDownNum.
 * Two extra lines carry open, turnover rate and 52-week high, then last close, amplitude and
 * 52-week low.
 */
package com.cyvivio.app.main.market.fragment.page;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.UpDownNum;
import com.cyvivio.app.main.market.widget.CommonHandicap;
import com.cyvivio.app.main.market.widget.HandicapLine;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.QuoteUtils;

public class IndexHandicapFragment extends AbsHandicapFragment{

    @Override
    protected String[] getDefaultTitles() {
        return mActivity.getResources().getStringArray(R.array.index_common_handicap_titles);
    }

    @Override
    protected String[] getMoreTitles() {
        return mActivity.getResources().getStringArray(R.array.index_more_handicap_titles);
    }

    @Override
    protected void updateCommonHandicap(Symbol symbol, Finance finance, CommonHandicap handicap) {
        int dec = getDec();
        boolean isHK = Stocks.isUsingHKUnit(symbol.market);
        long volUnit = MarketUtils.getShowVolumeUnit(mActivity, symbol.market);
        String[] units = mActivity.getResources().getStringArray(R.array.number_unit);

        // Slots 2 and 3 are passed as null here because updateHandicapUpDownNum writes them.
        handicap.setValues(
                QuoteUtils.getPrice(symbol.high,dec),
                QuoteUtils.getPrice(symbol.low,dec),
                null,
                null,
                QuoteUtils.getVolume(QuoteUtils.getVolume(symbol.volume, volUnit), dec, isHK, units),
                QuoteUtils.getAmount(symbol.amount, dec, isHK, units)
        );
        handicap.setValueColor(0, BUtils.getColor(mActivity, QuoteUtils.getChange(symbol.high, symbol.lastClose), R.attr.market_stock_detail_handicap_value));
        handicap.setValueColor(1, BUtils.getColor(mActivity, QuoteUtils.getChange(symbol.low, symbol.lastClose), R.attr.market_stock_detail_handicap_value));
    }

    @Override
    protected void updateMoreHandicap(Symbol symbol, Finance finance, HandicapLine handicapLine, int position) {
        int dec = getDec();
        String[] str;
        switch (position){
            case 0:
                str = new String[3];
                str[0] = QuoteUtils.getPrice(symbol.open, dec);
                str[1] = QuoteUtils.getHslPercent(symbol.tradeRate, dec);
                str[2] = QuoteUtils.getPrice(Double.isNaN(week52High.doubleValue())?finance.week52High:week52High.doubleValue(), dec);
                // Only open is coloured in this line, by its change from last close.
                handicapLine.setValueColor(0, BUtils.getColor(mActivity, QuoteUtils.getChange(symbol.open, symbol.lastClose), R.attr.market_stock_detail_handicap_value));
                break;
            case 1:
                str = new String[3];
                str[0] = QuoteUtils.getPrice(symbol.lastClose, dec);
                // Amplitude is worked out from high, low and last close.
                str[1] = QuoteUtils.getAmplitudeString(symbol.high, symbol.low, symbol.lastClose, dec);
                str[2] = QuoteUtils.getPrice(Double.isNaN(week52Low.doubleValue())?finance.week52Low:week52Low.doubleValue(), dec);
                break;
            default:
                str = new String[3];
                str[0] = "--";
                str[1] = "--";
                str[2] = "--";
                break;
        }

        handicapLine.setValues(str);
    }

    @Override
    protected void updateHandicapUpDownNum(UpDownNum upDownNum, CommonHandicap handicap) {
        if(upDownNum!=null){
            handicap.setValue(2, String.valueOf(upDownNum.up));
            handicap.setValue(3, String.valueOf(upDownNum.down));
            // Passing 1.0 and -1.0 picks the rising and falling colours just as a positive or
            // negative change would.
            handicap.setValueColor(2, BUtils.getColor(mActivity, 1.0));
            handicap.setValueColor(3, BUtils.getColor(mActivity, -1.0));
        }
    }
}
