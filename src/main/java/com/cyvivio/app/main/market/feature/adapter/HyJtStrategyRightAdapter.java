/*
 * Binds one cell of a quote list whose rows are CommodityMoneyFlow. The adapter turns the column
 * title into an index and passes its default color attr to a static helper. The helper writes the
 * matching formatted value and its color into the TextView. The helper keeps that color attr as a
 * field, so the adapter has to assign it before each call.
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
import net.valvarex.toolkit.QuoteUtils;

public class HyJtStrategyRightAdapter extends AbsSimpleRightAdapter<CommodityMoneyFlow> {
    /**
     * One helper per adapter. Its defaultItemAttrColor is overwritten on every bind, so it holds
     * no per-row state.
     */
    private SimpleRightAdapterHelper mSymbolHelper = new SimpleRightAdapterHelper();

    public HyJtStrategyRightAdapter(Context context, IConvert<CommodityMoneyFlow> convert) {
        super(context, convert);
    }

    @Override
    protected boolean handleConvertItemView(View v, int position, CommodityMoneyFlow data, String columnTitle) {
        TextView tv = (TextView)v;
        tv.setTextSize(getDefaultTextSize());
        // Indices 1 to 9 select a column in the helper's switch. Any other index leaves the text
        // unchanged and applies only the default color.
        int type = getIndexByTitle(columnTitle);
        // Must run before the helper call, because the helper reads this attr on its first line.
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
            // The base color is set first, so columns 5 to 9, which set no color of their own,
            // show it. An attr of 0 falls back to quote_list_item_title.
            tv.setTextColor(BUtils.getColorByAttr(context, defaultItemAttrColor==0?R.attr.quote_list_item_title:defaultItemAttrColor));
            // range is the change divided by lastClose, a fraction rather than a percent. A 0.5
            // change on lastClose 10 gives 0.05. Cases 1 and 2 share its color so price and change
            // read alike.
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
                    tv.setText(QuoteUtils.getAmount( data.mainNet, 2, false, null));
                    tv.setTextColor(BUtils.getColor(context,  data.mainNet,R.attr.strategy_ai_list_other_text));
                    break;
                case 4:
                    tv.setText(QuoteUtils.getPercent(data.mainRate, 2));
                    tv.setTextColor(BUtils.getColor(context, data.mainRate,R.attr.strategy_ai_list_other_text));
                    break;
                case 5:
                    tv.setText(QuoteUtils.getHslPercent(data.tradeRate, 2));
                    break;
                case 6:
                    tv.setText(QuoteUtils.getAmount(data.amount, 2, false,null));
                    break;
                case 7:
                    tv.setText(QuoteUtils.getPrice(data.volumeRate, 2));
                    break;
                case 8:
                    // Market value is allCapital times price: 100,000,000 shares at 12.5 give
                    // 1,250,000,000 before getAmount formats it.
                    tv.setText(QuoteUtils.getAmount(data.getFinance().allCapital*data.price, 2, false, null));
                    break;
                case 9:
                    tv.setText(data.blockName);
                    break;
                default:
                    break;
            }
            // Returns true for every index, including ones the switch does not match.
            return true;
        }

    }
}
