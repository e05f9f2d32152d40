/*
 * Fills one table cell of a HotStock row for the column at the given position. The inherited
 * findTitleBy and getIndexByTitle turn that position into a numeric column code, and a switch on
 * the code picks the field and its format. Cells start with the quote_list_item_title colour; most
 * columns replace it with a colour from BUtils.getColor based on the value being shown. A code
 * with no case returns a cell where only that default colour has been set.
 */
package com.cyvivio.app.main.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.cyvivio.R;
import com.cyvivio.app.entity.HotStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter;
import com.cyvivio.app.widget.quote.IConvert;
import com.cyvivio.app.widget.quote.QuoteRowTableView;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

public class MoreHotRightAdapter extends AbsNewSimpleRightAdapter<HotStock> {

    public MoreHotRightAdapter(Context context, IConvert<HotStock> convert) {
        super(context, convert);
    }

    @Override
    public QuoteRowTableView.ColCell getData(HotStock e, int position) {
        QuoteRowTableView.ColCell cell = new QuoteRowTableView.ColCell();
        cell.color = BUtils.getColorByAttr(mContext, R.attr.quote_list_item_title);
        // Computed up front but used only by the rise column, 201.
        int color = BUtils.getColor(mContext, e.index_rise, R.attr.quote_list_item_title);
        final int dec = e.getDec();
        // The HK unit flag and the unit strings below only affect the capital-flow column, 220.
        final boolean isHK = isHK(e);
        final String[] unit = mContext.getResources().getStringArray(R.array.number_unit);
        // The position is mapped to a column title and then to a numeric code, and the switch
        // works on that code.
        int title = getIndexByTitle(findTitleBy(position));
        switch (title){
            case 201:
                cell.data = QuoteUtils.getPercentWithSign(e.index_rise, dec);
                cell.color = color;
                break;
            case 209:
                cell.data = QuoteUtils.getPercentWithSign(e.WeekRise, dec);
                cell.color = BUtils.getColor(mContext, e.WeekRise, R.attr.quote_list_item_title);
                break;
            case 210:
                cell.data = QuoteUtils.getPercentWithSign(e.MonthRise, dec);
                cell.color = BUtils.getColor(mContext, e.MonthRise, R.attr.quote_list_item_title);
                break;
            case 211:
                cell.data = QuoteUtils.getPercentWithSign(e.AnnualRise, dec);
                cell.color = BUtils.getColor(mContext, e.AnnualRise, R.attr.quote_list_item_title);
                break;
            case 217:
                // The cell shows rise count over fall count, so 3 and 5 show as "3/5". Each of the
                // three outcomes (more rises, more falls, equal) gets its own colour.
                cell.data = e.RiseCounts + "/" + e.FallCounts;
                if(e.RiseCounts > e.FallCounts)
                    cell.color = Color.parseColor("#F74141");
                else if(e.RiseCounts < e.FallCounts)
                    cell.color = Color.parseColor("#28C828");
                else
                    cell.color = UIUtils.getColorByAttr(mContext, R.attr.market_hot_plate_rise_fall);
                break;
            case 219:
                cell.data = QuoteUtils.getPercentWithSign(e.StockRise, dec);
                cell.color = BUtils.getColor(mContext, e.StockRise, R.attr.quote_list_item_title);
                break;
            case 218:
                // Only text is set here, so this column keeps the default colour.
                cell.data = !TextUtils.isEmpty(e.StrName) ? e.StrName : "--";
                break;
            case 220:

                // The amount is shown with 2 decimals, using the market-dependent unit flag and
                // the number_unit strings.
                cell.data = QuoteUtils.getAmount(e.CapticalFlow, 2, isHK, unit);
                cell.color = BUtils.getColor(mContext, e.CapticalFlow, R.attr.quote_list_item_title);
                break;
            case 221:
                // mainAmount is formatted with 2 decimals, no HK flag and no unit array, whatever
                // the stock's market.
                cell.data = net.valvarex.toolkit.QuoteUtils.getAmount(e.mainAmount,  2, false, null);
                cell.color = BUtils.getColor(mContext, e.mainAmount, R.attr.quote_list_item_title);
                break;
            case 222:
                // The main rate always uses 2 decimals, unlike the rise columns, which use the
                // stock's own dec.
                cell.data = net.valvarex.toolkit.QuoteUtils.getPercentWithSign(e.mainRate, 2);
                cell.color = BUtils.getColor(mContext, e.mainRate, R.attr.quote_list_item_title);
                break;
        }
        return cell;
    }

    private boolean isHK(HotStock hotStock){
        // Only the first entry in stocks is checked; a null or empty list counts as not using the
        // HK unit.
        return hotStock.stocks != null && hotStock.stocks.size() > 0 && Stocks.isUsingHKUnit(hotStock.stocks.get(0).marketId);
    }
}
