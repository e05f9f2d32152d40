package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.app.main.market.quotation.entity.Symbol;

/**
 * Right columns of a Symbol list as text cells, each column chosen by the code of its title
 * (1 price, 2 change %, 3 change, 4 amount, 5 volume, 6 turnover, 7 P/E, 8 amplitude, 9 market
 * value, 10 volume ratio, 11 order ratio, 23 premium, 30 leverage).
 */
public class SimpleSymbolRightAdapter extends AbsSimpleRightAdapter<Symbol> {

    public SimpleSymbolRightAdapter(Context context, IConvert<Symbol> convert) {
        super(context, convert);
    }

    @Override
    protected boolean handleConvertItemView(View v, int position, Symbol data, String columnTitle) {
        if (!(v instanceof TextView)) {
            return false;
        }
        QuoteRowTableView.ColCell cell = NewSimpleSymbolRightAdapter.getSymbolCell(mContext, data, getIndexByTitle(columnTitle),
                getDefaultItemColorAttr());
        TextView tv = (TextView) v;
        tv.setText(cell.data);
        tv.setTextColor(cell.color);
        return true;
    }
}
