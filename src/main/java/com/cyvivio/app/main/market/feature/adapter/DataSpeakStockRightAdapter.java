/*
 * Fills the right-hand columns of a quote row table with text and color from a
 * DataSpeakingStockBean. The base class maps each position to a column index with
 * getIndexByPosition(). Price and yearly earn rate get one of three colors, depending on their
 * comparison or sign.
 */
package com.cyvivio.app.main.market.feature.adapter;

import android.content.Context;

import com.cyvivio.R;
import com.cyvivio.app.main.market.feature.entity.DataSpeakingStockBean;
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter;
import com.cyvivio.app.widget.quote.IConvert;
import com.cyvivio.app.widget.quote.QuoteRowTableView;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.UIUtils;

public class DataSpeakStockRightAdapter  extends AbsNewSimpleRightAdapter<DataSpeakingStockBean> {

    public DataSpeakStockRightAdapter(Context context, IConvert<DataSpeakingStockBean> convert) {
        super(context, convert);
    }

    @Override
    public QuoteRowTableView.ColCell getData(DataSpeakingStockBean bean, int position) {
        QuoteRowTableView.ColCell cell = new QuoteRowTableView.ColCell();
        cell.color = BUtils.getColorByAttr(mContext, R.attr.quote_list_item_title);
        switch (getIndexByPosition(position)) {
            case 1:
                cell.data = bean.getNowPrice();
                // The current price is compared with the choose price after parsing both strings.
                // For example, "10.50" against "10.20" picks the large color. Double.parseDouble
                // throws on null or non-numeric text.
                if (Double.parseDouble(bean.getNowPrice()) == Double.parseDouble(bean.getChoosePrice())) {
                    cell.color = UIUtils.getColorByAttr(mContext, R.attr.quote_list_item_title);
                } else if (Double.parseDouble(bean.getNowPrice()) < Double.parseDouble(bean.getChoosePrice())) {
                    cell.color = UIUtils.getColorByAttr(mContext, R.attr.data_speak_stock_list_column_small);
                } else {
                    cell.color = UIUtils.getColorByAttr(mContext, R.attr.data_speak_stock_list_column_large);
                }
                break;
            case 2:
                cell.data = bean.getChoosePrice();
                break;
            case 3:
                cell.data = bean.getChooseTime();
                break;
            case 4:
                // The rate is shown with a "%" suffix and colored by its sign. For example, "-3.2"
                // shows "-3.2%" in the small color and "0" uses the default color.
                cell.data = bean.getEarnRateYear() + "%";
                if (Double.parseDouble(bean.getEarnRateYear()) == 0) {
                    cell.color = UIUtils.getColorByAttr(mContext, R.attr.quote_list_item_title);
                } else if (Double.parseDouble(bean.getEarnRateYear()) < 0) {
                    cell.color = UIUtils.getColorByAttr(mContext, R.attr.data_speak_stock_list_column_small);
                } else {
                    cell.color = UIUtils.getColorByAttr(mContext, R.attr.data_speak_stock_list_column_large);
                }
                break;
            case 5:
                cell.data = bean.getTradeTimes() + "";
                break;
            case 6:
                cell.data = bean.getHoldDays() + "";
                break;
        }
        return cell;
    }
}
