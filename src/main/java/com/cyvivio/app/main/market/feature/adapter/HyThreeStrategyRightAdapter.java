/*
 * Binds one cell of a strategy-hit list whose rows are CommodityMoneyFlow. The adapter resolves
 * the column title to an index and hands its default color attr to a static helper, which formats
 * the matching field into the TextView. Only the change and price columns get a value-based color.
 * Hit time, hit price, net inflow, amount, tradeRate and circulating value keep the default color.
 */
package com.cyvivio.app.main.market.feature.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow;
import com.cyvivio.app.widget.quote.AbsSimpleRightAdapter;
import com.cyvivio.app.widget.quote.IConvert;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.QuoteUtils;

public class HyThreeStrategyRightAdapter extends AbsSimpleRightAdapter<CommodityMoneyFlow> {
    private SimpleRightAdapterHelper mSymbolHelper = new SimpleRightAdapterHelper();

    public HyThreeStrategyRightAdapter(Context context, IConvert<CommodityMoneyFlow> convert) {
        super(context, convert);
    }

    @Override
    protected boolean handleConvertItemView(View v, int position, CommodityMoneyFlow data, String columnTitle) {
        TextView tv = (TextView)v;
        tv.setTextSize(getDefaultTextSize());
        // Indices 1 to 9 pick a column. Other values fall to default and leave the text as it was.
        int type = getIndexByTitle(columnTitle);
        // Assigned before delegating because the helper reads it first.
        mSymbolHelper.defaultItemAttrColor = getDefaultItemColorAttr();
        return mSymbolHelper.handleConvertItemView(mContext, tv, type, data);
    }

    protected float getDefaultTextSize() {
        return  14f;
    }
    public static class SimpleRightAdapterHelper{
        //设置默认的item字体颜色
        int defaultItemAttrColor = R.attr.quote_list_item_title;
        public boolean handleConvertItemView(final Context context, final TextView tv,
                                             int position, final CommodityMoneyFlow data) {
            // Setting the default on every call means columns 3 to 9 never keep a color set
            // earlier on the same TextView. An attr of 0 means quote_list_item_title.
            tv.setTextColor(BUtils.getColorByAttr(context, defaultItemAttrColor==0?R.attr.quote_list_item_title:defaultItemAttrColor));
            // The change over lastClose as a fraction, so a 5% rise is 0.05. Only cases 1 and 2
            // use it and its color.
            double range = QuoteUtils.getChange(data.price, data.lastClose) / data.lastClose;
            int color = BUtils.getColor(context, range,R.attr.strategy_ai_list_other_text);
            switch (position){
                case 1:
                    tv.setText(QuoteUtils.getPercentWithSign(range, 2));
                    tv.setTextColor(color);
                    break;
                case 2:
                    tv.setText(QuoteUtils.getPrice(data.price, 2));
                    tv.setTextColor(color);
                    break;
                case 3:
                    // Parses hitTime with the full date-time pattern and keeps only hours, minutes
                    // and seconds.
                    tv.setText(DateTimeUtils.formatDate(data.hitTime,  "yyyy-MM-dd HH:mm:ss", "HH:mm:ss"));
                    break;
                case 4:
                    tv.setText(QuoteUtils.getPrice(data.hitPrice, 2));
                    break;
                case 5:
                    // moneyInn is the field Gson fills from the CapticalFlow key.
                    tv.setText(QuoteUtils.getAmount(data.moneyInn, 2, false,null));
                    break;
                case 6:
                    tv.setText(QuoteUtils.getAmount(data.amount, 2, false,null));
                    break;
                case 7:
                    tv.setText(QuoteUtils.getHslPercent(data.tradeRate, 2));
                    break;
                case 8:
                    tv.setText(QuoteUtils.getAmount(data.circlMarketVol, 2, false, null));
                    break;
                case 9:
                    tv.setText(data.blockName);
                    break;
                default:
                    break;
            }
            // Always true, so every index counts as handled.
            return true;
        }

    }
}
