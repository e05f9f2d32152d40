/*
 * Fills the left-column rows of the "data speaks" stock list. It hands each bean's name and code
 * to the base adapter's helper, with null as the third value.
 */
package com.cyvivio.app.main.market.feature.adapter;

import android.content.Context;

import com.cyvivio.app.main.market.feature.entity.DataSpeakingStockBean;
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter;
import com.cyvivio.app.widget.quote.IConvert;

/**
 * Left column of the "data speaks" stock list: the stock's name above its code.
 */
public class DataSpeakStockLeftAdapter extends AbsSimpleLeftAdapter<DataSpeakingStockBean> {

    public DataSpeakStockLeftAdapter(Context context, IConvert<DataSpeakingStockBean> convert) {
        super(context, convert);
    }

    @Override
    protected boolean handleConvertItemView(LeftViewHold holder, DataSpeakingStockBean stockBean) {
        // The helper's boolean result is returned unchanged as this row's convert result.
        return getHelper().handleItemView(holder.itemView, stockBean.getStockName(), stockBean.getStockCode(), null);
    }
}
