/*
 * Binds signal-record rows showing time, price, stock, index name and kline cycle, each with icons
 * chosen from indexType and yjType. AbsRecyclerViewAdapter supplies the list and getItem(). A row
 * click builds a BSTitle for the record's index type and cycle and stores it in
 * Constant.METHOD_FIW_TL. Only then does it open the stock detail screen through startMethod with
 * the same 629136L value.
 */
package com.cyvivio.app.main.market.feature.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.base.recycler.AbsRecyclerViewAdapter;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.feature.FeatureUtils;
import com.cyvivio.app.main.market.feature.entity.FISignalRecord;
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter;
import com.cyvivio.app.main.market.quotation.entity.BSTitle;
import com.cyvivio.common.Constant;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.QuoteUtils;

import java.util.List;

public class FISignalRecordAdapter extends AbsRecyclerViewAdapter<FISignalRecord, FISignalRecordAdapter.FISignalRecordViewHolder> {

    public FISignalRecordAdapter(Context context, List<FISignalRecord> list) {
        super(context, list);
    }

    @Override
    protected FISignalRecordViewHolder onCreateViewHolderImpl(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_future_index_signal_record_item, parent, false);
        return new FISignalRecordViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolderImpl(@NonNull FISignalRecordViewHolder holder, int position) {
        FISignalRecord entity = getItem(position);

        // The time string is parsed with seconds and shown to the minute, so a time part of
        // "09:35:12" is shown as "09:35".
        String text = DateTimeUtils.formatDate(entity.time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        holder.mTimeView.setText(text);
        // The price is always shown with 2 decimals after a fixed alert-price label.
        text = "预警价：" + QuoteUtils.getPrice(entity.price, 2, true);
        holder.mPricePctView.setText(text);

        // Shows "--" when the name is null or empty; otherwise shows the name followed by a space
        // and the code.
        text = "--";
        if(!TextUtils.isEmpty(entity.name)){
            text = entity.name + " " + entity.code;
        }
        holder.mNameView.setText(text);
        text = FeatureUtils.getIndexIdBy(entity.indexType);
        holder.mIndexView.setText(text);

        // resId stays 0 for indexType 2, so the cycle view gets no icon. The separate mark view
        // then shows the low-buy icon for yjType 4 and the high-sell icon for any other yjType.
        int resId = 0;
        if(entity.indexType == 2){
            int markResId = entity.yjType == 4 ? R.mipmap.icon_low_buy : R.mipmap.icon_high_sell;
            holder.mZZXTMarkView.setCompoundDrawablesWithIntrinsicBounds(markResId, 0, 0, 0);
            holder.mZZXTMarkView.setVisibility(View.VISIBLE);
        } else {
            // For any other index type, the mark view is hidden and the cycle icon depends on
            // whether yjType is 2.
            resId = entity.yjType == 2 ? R.mipmap.icon_blue2yellow : R.mipmap.icon_yellow2blue;
            holder.mZZXTMarkView.setVisibility(View.GONE);
        }

        text = FeatureUtils.getCycleNameBy(mContext, entity.klineType);
        holder.mIndexCycleView.setText(text);
        // Passing 0 clears the left drawable, so a recycled row does not keep an icon from an
        // earlier record.
        holder.mIndexCycleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);

        holder.mRootView.setOnClickListener((v) -> {
            // The BSTitle is built on each click from the record's indexType and klineType, and it
            // must be stored before startMethod runs.
            BSTitle bsTitle = SjStrategyPresenter.Companion.newType("", 629136L, entity.indexType);
            bsTitle.klineCycleId = FeatureUtils.getKlineCycleIdBy(entity.klineType);
            Constant.METHOD_FIW_TL.set(bsTitle);
            StockDetailActivity.startMethod(getContext(), new BaseStock(entity.market, entity.code), 629136L);
        });
    }

    static class FISignalRecordViewHolder extends RecyclerView.ViewHolder{
        View mRootView;
        TextView mTimeView;
        TextView mToTrendView;
        TextView mNameView;
        TextView mIndexView;
        TextView mIndexCycleView;
        TextView mPricePctView;
        TextView mZZXTMarkView;

        public FISignalRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.fisr_root_layout_id);
            mTimeView = itemView.findViewById(R.id.fisr_item_time_id);
            mToTrendView = itemView.findViewById(R.id.fisr_item_to_trend_id);
            mNameView = itemView.findViewById(R.id.fisr_item_stock_id);
            mIndexView = itemView.findViewById(R.id.fisr_item_index_id);
            mIndexCycleView = itemView.findViewById(R.id.fisr_item_cycle_id);
            mPricePctView = itemView.findViewById(R.id.fisr_item_stock_price_pct_id);
            mZZXTMarkView = itemView.findViewById(R.id.fisr_item_zzxt_mark_id);
        }
    }
}
