/*
 * Binds one cell of a strategy list whose rows are SjStrategyData, and blurs the values unless the
 * user holds a feature permission. The adapter resolves the column title to an index and passes
 * its default color attr to a static helper. The helper formats change, price, hit price or hit
 * date. It then applies or clears a blur mask on the TextView's paint.
 */
package com.cyvivio.app.main.market.feature.adapter;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.feature.entity.SjStrategyData;
import com.cyvivio.app.widget.quote.AbsSimpleRightAdapter;
import com.cyvivio.app.widget.quote.IConvert;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.SubscribeUtils;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

public class StrategyListRightAdapter extends AbsSimpleRightAdapter<SjStrategyData> {
    private SimpleRightAdapterHelper mSymbolHelper = new SimpleRightAdapterHelper();

    public StrategyListRightAdapter(Context context, IConvert<SjStrategyData> convert) {
        super(context, convert);
    }

    @Override
    protected boolean handleConvertItemView(View v, int position, SjStrategyData data, String columnTitle) {
        TextView tv = (TextView)v;
        tv.setTextSize(getDefaultTextSize());
        int type = getIndexByTitle(columnTitle);
        // Set before delegating because the helper reads this attr first.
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
                                             int position, final SjStrategyData data) {
            // Columns without a color of their own keep this default. An attr of 0 falls back to
            // quote_list_item_title.
            tv.setTextColor(BUtils.getColorByAttr(context, defaultItemAttrColor==0?R.attr.quote_list_item_title:defaultItemAttrColor));
            // The change over lastClose as a fraction. Cases 1 to 3 all take its color.
            double range = QuoteUtils.getChange(data.getPrice(), data.getLastClose()) / data.getLastClose();
            int color = BUtils.getColor(context, range,R.attr.strategy_ai_list_other_text);
            tv.setTextSize(14);
            switch (position){
                case 1:
                    tv.setText(QuoteUtils.getPercentWithSign(range, 2));
                    tv.setTextColor(color);
                    break;
                case 2:
                    tv.setTextColor(color);
                    tv.setText(QuoteUtils.getPrice(data.getPrice(), 2));
                    break;
                case 3:
                    tv.setTextColor(color);
                    tv.setText(QuoteUtils.getPrice(data.getHitPrice(), 2));
                    break;
                case 4:
                    // Keeps only the date part of hitTime, and the cell reserves two lines.
                    tv.setText(DateTimeUtils.formatDate(data.getHitTime(),  "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                    tv.setLines(2);
                    break;
                default:
                    break;
            }
            // The mask filter stays on the TextView's paint. When permission is 1 it has to be
            // cleared explicitly, or a blur applied earlier would remain.
            if (SubscribeUtils.getFunPermission(context, "hyzx") == 1){
                tv.getPaint().setMaskFilter(null);
            } else {
                // Blur radius is 5 dp converted to pixels for the screen density.
                float radius = UIUtils.dp2px(context,5);
                tv.setLayerType(View.LAYER_TYPE_SOFTWARE,null); //软件实现，因为BlurMaskFilter做不到进行硬件加速。
                tv.getPaint().setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
            }
            return true;
        }

    }
}
