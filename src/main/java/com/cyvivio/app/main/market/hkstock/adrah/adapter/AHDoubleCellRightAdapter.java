/*
 * Fills the right-hand cells of a quote table for paired stocks: each cell has an upper text for
 * the first symbol and a lower text for the second. The column is found with getIndexByTitle from
 * the left title, and fillList picks the content for ids 34 to 37. For id 33 the cell collapses
 * into one centred, sign-coloured premium percentage, 60dp tall, and the lower text is hidden.
 */
package com.cyvivio.app.main.market.hkstock.adrah.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.hkstock.adrah.entity.AHADRStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.widget.quote.IConvert;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.QuoteUtils;

public class AHDoubleCellRightAdapter extends RightAdapter<AHADRStock> {
    public AHDoubleCellRightAdapter(Context context, IConvert<AHADRStock> convert) {
        super(context, convert);
    }

    @Override
    protected View createConvertItemView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_double_cell, null);
    }

    @Override
    protected boolean handleConvertItemView(View view, int pos, final AHADRStock item, String leftTitle) {
        TextView tvUp = view.findViewById(dz.astock.huiyangzhg.R.id.title_id);
        TextView tvDown = view.findViewById(R.id.sub_title_id);
        Symbol first = item.mFirstStock;
        Symbol second = item.mSecondStock;
        // Same id drives both halves, so the upper and lower texts always show the same kind of
        // value.
        int id = getIndexByTitle(leftTitle);
        tvUp.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tvDown.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // A missing symbol leaves that half's text and colour as they were.
        if(first != null){
            fillList(first, tvUp, id);
        }
        if(second != null){
            fillList(second, tvDown, id);
        }
        // premium column
        if(id == 33){
            // Falls back to 2 decimals when there is no second symbol; otherwise the second
            // symbol's market decides.
            int dec = 2;
            if(item.mSecondStock != null){
                dec = Stocks.getDecByMarket(item.mSecondStock.market);
            }
            tvDown.setVisibility(View.GONE);
            double pct = item.getPremium();
            tvUp.setText(QuoteUtils.getPercentWithSign(pct, dec));
            tvUp.setTextColor(BUtils.getColor(mContext,pct, R.attr.market_hk_ah_list_item_title));
            tvUp.setGravity(Gravity.CENTER);

            // A view without layout params gets new ones at match-parent width; otherwise only the
            // height changes to 60dp.
            ViewGroup.LayoutParams temp = tvUp.getLayoutParams();
            if(temp == null){
                temp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BUtils.dp2px(60));
            }else{
                temp.height = BUtils.dp2px(60);
            }
            tvUp.setLayoutParams(temp);
        }
        return true;
    }

    private void fillList(Symbol item, TextView tvUp, int leftTitleId){
        int dec = Stocks.getDecByMarket(item.market);
        double change = item.getChange(mContext);
        int color = BUtils.getColor(mContext,change, R.attr.market_hk_ah_list_item_title);
        // Starts from the neutral colour (change 0); only ids 35 to 37 recolour by the sign of
        // change, so the code keeps the neutral colour.
        tvUp.setTextColor(BUtils.getColor(mContext,0, R.attr.market_hk_ah_list_item_title));

        // Any id outside 34 to 37 leaves the text unchanged.
        switch (leftTitleId){
            case 34: // code
                tvUp.setText(TextUtils.isEmpty(item.code) ? "--" : item.code);
                break;
            case 35: // last price
                // When QuoteUtils.illegal flags the price, the last close is shown instead, still
                // coloured by change.
                double price = QuoteUtils.illegal(item.price) ? item.lastClose : item.price;
                tvUp.setText(QuoteUtils.getPrice(price, dec));
                tvUp.setTextColor(color);
                break;
            case 36: // change percent
                tvUp.setTextColor(color);
                tvUp.setText(QuoteUtils.getPercentWithSign(item.getChangePct(mContext), dec));
                break;
            case 37: // change
                tvUp.setText(QuoteUtils.getPrice(item.getChange(mContext), dec));
                tvUp.setTextColor(color);
                break;
        }
    }
}
