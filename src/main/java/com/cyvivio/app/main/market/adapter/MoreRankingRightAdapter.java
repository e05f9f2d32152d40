package com.cyvivio.app.main.market.adapter;

import android.content.Context;

import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.widget.quote.IConvert;
import com.cyvivio.app.widget.quote.NewSimpleSymbolRightAdapter;

/**
 * Right-hand scrolling columns of the ranking lists (ranking_titles: price, change %, change,
 * amount, volume, turnover, P/E, amplitude, market value, volume ratio, order ratio), each chosen
 * by the code of its column title as in every Symbol list.
 */
public class MoreRankingRightAdapter extends NewSimpleSymbolRightAdapter {

    public MoreRankingRightAdapter(Context context, IConvert<Symbol> convert) {
        super(context, convert);
    }
}
