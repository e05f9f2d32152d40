package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.text.TextUtils;

import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.common.ThemeUtil;

/**
 * Left column of a Symbol list: the symbol's name (traditional Chinese for a Taiwan-style user
 * when it has one) above its code.
 */
public class SimpleSymbolLeftAdapter extends AbsSimpleLeftAdapter<Symbol> {

    public SimpleSymbolLeftAdapter(Context context, IConvert<Symbol> convert) {
        super(context, convert);
    }

    @Override
    protected boolean handleConvertItemView(LeftViewHold holder, Symbol symbol) {
        String name = symbol.name;
        if (ThemeUtil.isTW(mContext) && !TextUtils.isEmpty(symbol.twName)) {
            name = symbol.twName;
        }
        return getHelper().handleItemView(holder.itemView, name, symbol.code, null);
    }
}
