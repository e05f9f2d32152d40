/*
 * Binds each ADR row into a two-line, four-column layout: stock name and code, the first symbol's
 * price and change percent, the ADR price and change percent, and the relative price difference
 * with its percent. Every number uses the decimal count of the first symbol's market, and each
 * colour comes from the sign of a value through BUtils.getColor. A row whose first symbol is null
 * is not bound at all. Paging is off, so each request yields the whole list.
 */
package com.cyvivio.app.main.market.hkstock.adrah.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.base.recycler.AbsRecyclerViewAdapter;
import com.cyvivio.app.main.market.hkstock.adrah.entity.AHADRStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.List;

/**
 * 港股ADR适配器.
 * <p>
 */
public class HKStockADRAdapter extends AbsRecyclerViewAdapter<AHADRStock, HKStockADRAdapter.ADRViewHolder> {
    public HKStockADRAdapter(Context context, List<AHADRStock> list) {
        super(context, list);
    }

    @Override
    protected ADRViewHolder onCreateViewHolderImpl(ViewGroup parent, int viewType) {
        return new ADRViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_market_hk_adr_item,
                null));
    }

    @Override
    protected void onBindViewHolderImpl(ADRViewHolder holder, int position) {
        AHADRStock item = getItem(position);
        Symbol first = item.mFirstStock;
        // Without a first symbol nothing is set, so the row's views keep whatever they already
        // held.
        if(first != null){
            // This one decimal count also formats the ADR and relative-difference columns.
            int dec = Stocks.getDecByMarket(first.market);

            //港股
            String name = TransferUtils.transferName(mContext, first);
            holder.itemTop1.setText(name);
            holder.itemTop1.setTextSize(16f);
            holder.itemTop1.setGravity(Gravity.START | Gravity.BOTTOM);
            holder.itemTop1.setPadding(BUtils.dp2px(13), 0, 0, BUtils.dp2px(4));
            holder.itemBottom1.setText(TextUtils.isEmpty(first.code) ? "--" : first.code);
            holder.itemBottom1.setTextSize(11);
            holder.itemBottom1.setGravity(Gravity.START | Gravity.TOP);
            holder.itemBottom1.setPadding(BUtils.dp2px(13), 0, 0, 0);
            //需要设置一下高度
            setItemNewHeight(holder.itemTop1, BUtils.dp2px(35));
            setItemNewHeight(holder.itemBottom1, BUtils.dp2px(25));
            // Runs after the size of 16 and the 35dp height are set, so fitting starts from those
            // values.
            UIUtils.autoFitTextSize(holder.itemTop1);

            double lastPrice = first.price;
            // Zero or NaN price falls back to the last close, e.g. price 0 with lastClose 12.34
            // shows 12.34, still coloured by the change.
            if(Double.isNaN(lastPrice) || lastPrice == 0){
                lastPrice = first.lastClose;
            }
            //最新价
            setItemStyle(holder.itemTop2, lastPrice, dec,
                    first.getChange(mContext));
            //涨跌幅
            setItemPctStyle(holder.itemBottom2, first.getChangePct(mContext), dec);

            //ADR
            double adrChange = item.getADRChange();
            double adrChangePct = item.getADRChangePct();

            // The ADR price is coloured by the ADR change, not by its own value.
            setItemStyle(holder.itemTop3, item.getADRPrice(), dec, adrChange);
            setItemPctStyle(holder.itemBottom3, adrChangePct, dec);
            //相对价
            double relativeDiff = item.getRelativePriceDiff();
            double relativeDiffPct = item.getRelativePriceDiffPct();
            // Unlike the price columns, the relative difference is printed with a sign and
            // coloured by that same value.
            holder.itemTop4.setText(QuoteUtils.getWithSign(relativeDiff, dec));
            holder.itemTop4.setTextColor(BUtils.getColor(mContext, relativeDiff, R.attr.market_hk_adr_list_item_title));

            setItemPctStyle(holder.itemBottom4, relativeDiffPct, dec);
        }
    }

    /**
     * Reuses the existing layout params when present; new params get match-parent width.
     */
    private void setItemNewHeight(TextView textView, int newHeight){
        ViewGroup.LayoutParams temp = textView.getLayoutParams();
        if(temp == null){
            temp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
        }else{
            temp.height = newHeight;
        }
        textView.setLayoutParams(temp);
    }

    /**
     * The text shows value, but the colour follows diff, so a price goes up or down coloured by
     * its change.
     */
    private void setItemStyle(TextView textView, double value, int dec, double diff){
        textView.setText(QuoteUtils.getPrice(value, dec));
        textView.setTextColor(BUtils.getColor(mContext, diff, R.attr.market_hk_adr_list_item_title));
    }

    /**
     * Text and colour both come from pct, so a negative percentage shows a minus sign and the
     * matching colour.
     */
    private void setItemPctStyle(TextView textView, double pct, int dec){
        textView.setText(QuoteUtils.getPercentWithSign(pct, dec));
        textView.setTextColor(BUtils.getColor(mContext, pct, R.attr.market_hk_adr_list_item_title));
    }

    /**
     * Holds the eight texts, adr_item_N_0 on the top line and adr_item_N_1 on the bottom line of
     * each of columns 1 to 4.
     */
    static class ADRViewHolder extends RecyclerView.ViewHolder{
        TextView itemTop1;
        TextView itemTop2;
        TextView itemTop3;
        TextView itemTop4;
        TextView itemBottom1;
        TextView itemBottom2;
        TextView itemBottom3;
        TextView itemBottom4;

        ADRViewHolder(View itemView) {
            super(itemView);
            itemTop1 = itemView.findViewById(R.id.adr_item_1_0);
            itemTop2 = itemView.findViewById(R.id.adr_item_2_0);
            itemTop3 = itemView.findViewById(R.id.adr_item_3_0);
            itemTop4 = itemView.findViewById(R.id.adr_item_4_0);
            itemBottom1 = itemView.findViewById(R.id.adr_item_1_1);
            itemBottom2 = itemView.findViewById(R.id.adr_item_2_1);
            itemBottom3 = itemView.findViewById(R.id.adr_item_3_1);
            itemBottom4 = itemView.findViewById(R.id.adr_item_4_1);
        }
    }

    @Override
    public boolean canLoadMore() {
        // Paging is off, so each request returns the whole list and requestMoreData has nothing to
        // load.
        return false;
    }

    @Override
    protected int getItemViewTypeImpl(int position) {
        return super.getItemViewTypeImpl(position);
    }
}
