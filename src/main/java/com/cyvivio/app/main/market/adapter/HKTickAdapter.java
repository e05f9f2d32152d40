/*
 * Shows a list of trade ticks, each as a time, price and volume row built by TickItemHandler.
 * updateView replaces the data with the incoming list in reverse order, append pushes each new
 * tick onto the top, and appendMore reverses a batch and hands it to ListUtils.appendMore. The
 * market id set by setMarketId controls how every row is formatted: price decimals, volume unit
 * and the time-zone offset. Each row is coloured by the tick's flag string.
 */
package com.cyvivio.app.main.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.fragment.page.TickItemHandler;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Tick;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.ListUtils;
import net.valvarex.toolkit.QuoteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HKTickAdapter extends RecyclerView.Adapter<HKTickAdapter.TickViewHolder> {
    private List<Tick> mData;
    private final Context mContext;
    /**
     * Defaults to 0 until setMarketId is called; each bind reads its current value.
     */
    private int marketId;

    public HKTickAdapter(Context context){
        mContext = context;

    }

    @NonNull
    @Override
    public TickViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Holders start with empty text in the neutral colour at 14sp; real values are written in
        // setItem on every bind.
        int color = BUtils.getColorByAttr(mContext, R.attr.market_stock_detail_teletext_tick_text);
        TickItemHandler itemHandler = new TickItemHandler(mContext);
        itemHandler.setTimeView("", color, 14);

        itemHandler.setPriceView("", color, 14);

        itemHandler.setVolumeView("", color, 14);

        // Every row has a fixed height of 25dp and fills the parent's width.
        itemHandler.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BUtils.dp2px(25)));

        return new TickViewHolder(itemHandler, itemHandler.getView());
    }

    @Override
    public void onBindViewHolder(@NonNull TickViewHolder tickViewHolder, int i) {
        Tick tick = getItem(i);
        if(tick == null) return;

        tickViewHolder.setItem(mContext, tick, marketId);
    }

    @Override
    public int getItemCount() {
        // mData stays null until the first non-null updateView, so the list shows nothing before
        // then.
        return mData != null ? mData.size() : 0;
    }

    /**
     * Copies the input backwards, so [t1, t2, t3] is stored as [t3, t2, t1]. A null list leaves
     * the current data as it is but still triggers a rebind.
     */
    public void updateView(List<Tick> list){
        if(list != null){
            if(mData == null)
                mData = new ArrayList<>();
            mData.clear();
            for (int i = list.size() - 1; i >= 0; i--){
                mData.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void append(List<Tick> list){
        // Does nothing before updateView has created mData. Each tick is inserted at index 0, so
        // appending [c, d] to [a, b] gives [d, c, a, b].
        if(mData != null){
            for (Tick tick : list){
                mData.add(0, tick);
            }
            notifyDataSetChanged();
        }
    }

    public void appendMore(List<Tick> list){
        if(mData != null && list != null){
            // Reverses the caller's list in place, so the caller sees its own list in the new
            // order afterwards.
            Collections.reverse(list);
            // The list that ListUtils returns replaces mData, so any reference taken earlier
            // through getList may no longer match what is shown.
            mData = (List<Tick>) ListUtils.appendMore(mData, list);
            notifyDataSetChanged();
        }
    }

    public Tick getItem(int i) {
        // Returns null for a negative index or one past the end, which getLastItem relies on when
        // the list is empty.
        if(mData != null && mData.size() > i && i >= 0)
            return mData.get(i);
        return null;
    }

    public Tick getLastItem(){
        // On an empty list this asks for index -1 and gets null.
        return getItem(getItemCount() - 1);
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public List<Tick> getList(){
        // Returns the adapter's own list, so changes made to it show up at the next rebind.
        return mData;
    }

    static class TickViewHolder extends RecyclerView.ViewHolder{
        TickItemHandler item;
        TickViewHolder(TickItemHandler itemHandler, @NonNull View itemView) {
            super(itemView);
            this.item = itemHandler;
        }

        /**
         * Flag "A" uses the up colour, "B" uses the down colour, and any other flag uses the
         * neutral text colour. The time itself is always neutral.
         */
        private void setItem(Context context, Tick tick, int marketId){
            String flag = tick.getFlagString();
            int color;
            if("A".equals(flag)){
                color = BUtils.getColorByAttr(context, R.attr.up_color);
            }else if("B".equals(flag)){
                color = BUtils.getColorByAttr(context, R.attr.down_color);
            }else
                color = BUtils.getColorByAttr(context, R.attr.market_stock_detail_teletext_tick_text);
            int dec = Stocks.getDecByMarket(marketId);
            long mgdw = MarketUtils.getShowVolumeUnit(context, marketId);
            int timeZone = MarketUtils.getTimeZone(context, marketId);

            // The market's time-zone offset is given in hours and converted to milliseconds; for
            // example, 8 becomes 28,800,000.
            long localTime = DateTimeUtils.getTime(tick.time, timeZone * 3600000);

            double volume = QuoteUtils.getVolume(tick.volume, mgdw);
            String time = DateTimeUtils.convertToDate(localTime, "HH:mm:ss");

            int timeColor = BUtils.getColorByAttr(context, R.attr.market_stock_detail_teletext_tick_text);
            // The flag is appended after the formatted time, for example "09:30:05 A".
            time += " " + flag;

            item.setTimeView(time, timeColor, 14);

            item.setPriceView(QuoteUtils.getPrice(tick.price, dec), color, 14);

            // Volume is formatted with the same market decimals as the price.
            item.setVolumeView(QuoteUtils.getVolume(volume, dec, true, null), color, 14);
        }

    }
}
