/*
 * Shows stock-selection results in a RecyclerView. mAllSymbols keeps the full list and mList keeps
 * the rows actually shown. replaceList() and setShowOptimization() both rebuild mList from
 * mAllSymbols through filterOptimizationList(); with the flag on, only BSSymbol entries marked
 * optimized are kept. sort() reorders only mList, so the next refilter brings back the source
 * order. Each row shows BSSymbol fields plus a type title taken from the listener registered in
 * FeatureUtils.GetBSTitleTl.
 */
package com.cyvivio.app.main.market.feature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.feature.FeatureUtils;
import com.cyvivio.app.main.market.feature.interfaces.IGetCyvivioSelectionTitleListener;
import com.cyvivio.app.main.market.quotation.entity.BSSymbol;
import com.cyvivio.app.main.market.quotation.entity.BSTitle;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.Constant;
import com.cyvivio.common.ThemeUtil;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.QuoteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选股列表项
 */
public class CyvivioSelectionListAdapter extends RecyclerView.Adapter<CyvivioSelectionListAdapter.BSListViewHolder> {

    private final Context mContext;
    /**
     * The rows currently displayed; positions in onBindViewHolder and getItemCount refer to this
     * list.
     */
    private final List<Symbol> mList;
    /**
     * The unfiltered source that every refilter starts from.
     */
    private final List<Symbol> mAllSymbols;

    private boolean isShowOptimization = false;

    public CyvivioSelectionListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mAllSymbols = new ArrayList<>();
    }

    @NonNull
    @Override
    public BSListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_cyvivio_selection_item, parent, false);
        return new BSListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BSListViewHolder holder, int position) {
        // Symbols that are not BSSymbol get no text updates, only the click listener at the end.
        Symbol symbol = mList.get(position);
        if (symbol instanceof BSSymbol) {
            BSSymbol myStock = (BSSymbol) symbol;
            holder.mOptimizedMarkView.setVisibility(myStock.optimized == 1 ? View.VISIBLE : View.INVISIBLE);

            // A maxRate of -10 or below counts as having no value. For example, -12.5 becomes NaN
            // and shows "--", while 3.456 is shown through getPercent with 2 decimals.
            double value = myStock.maxRate <= -10 ? Double.NaN : myStock.maxRate;
            int color = BUtils.getColor(mContext, value, R.attr.cyvivio_selection_item_title);
            holder.mStockNameView.setText(TransferUtils.transferName(mContext, myStock));

            holder.mStockCodeView.setText(myStock.code);
            // selectedTime is in seconds and is multiplied by 1000 to get the milliseconds that
            // convertToDate expects.
            long selectedTime = myStock.selectedTime * 1000L;
            holder.mSelectedTimeView.setText(DateTimeUtils.convertToDate(selectedTime, "yyyy/MM/dd"));
            holder.mNewestPriceView.setText(QuoteUtils.getPrice(myStock.price, myStock.dec));
            if (Double.isNaN(value) || value <= -10) {
                holder.mMaxChangePctView.setText("--");
            } else {
                holder.mMaxChangePctView.setText(QuoteUtils.getPercent(value, 2));
            }

            holder.mMaxChangePctView.setTextColor(color);
            holder.mNewestPriceView.setTextColor(color);
            holder.mNewestPriceView.getPaint().setFakeBoldText(true);
            holder.mMaxChangePctView.getPaint().setFakeBoldText(true);
            holder.mSelectedTimeView.getPaint().setFakeBoldText(true);

            // The title stays "-" when no listener is registered or no BSTitle matches bsType. A
            // language code of 1 picks twName; any other code picks name.
            String title = "-";
            IGetCyvivioSelectionTitleListener listener = FeatureUtils.GetBSTitleTl.get();
            if (listener != null) {
                BSTitle bsTitle = listener.getTitleBy(myStock.bsType);
                if (bsTitle != null) {
                    title = ThemeUtil.getLanguageForRequest(mContext) == 1 ? bsTitle.twName : bsTitle.name;
                }
            }
            holder.mSelectedTypeView.setText(title);
        }
        // The click handler is set for every row type and passes a new BaseStock built from the
        // symbol.
        holder.itemView.setOnClickListener(v -> StockDetailActivity.start(mContext, BaseStock.newCopy(symbol)));
    }

    /**
     * A null list is ignored. An empty list clears both mAllSymbols and the shown rows.
     */
    public void replaceList(List<Symbol> list){
        if(list != null){
            mAllSymbols.clear();
            mAllSymbols.addAll(list);
            filterOptimizationList(mAllSymbols);
        }
    }

    /**
     * Sorting an empty list does nothing and skips the notify.
     */
    public void sort(int column, int order) {
        if (!mList.isEmpty()) {
            Collections.sort(mList, new Constant.SymbolComparator(mContext, column, order));
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilding from mAllSymbols drops any order applied by sort().
     */
    public void setShowOptimization(boolean isShowOptimization){
        this.isShowOptimization = isShowOptimization;
        filterOptimizationList(mAllSymbols);
    }

    /**
     * Clears mList first, so the shown rows always come from the given list alone. With the flag
     * on, non-BSSymbol entries are dropped along with unoptimized ones. Always ends by notifying
     * the adapter.
     */
    private void filterOptimizationList(List<Symbol> symbols){
        mList.clear();
        if(isShowOptimization){
            for(Symbol symbol : symbols){
                if(symbol instanceof BSSymbol){
                    if(((BSSymbol) symbol).optimized == 1){
                        mList.add(symbol);
                    }
                }
            }
        } else {
            mList.addAll(symbols);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class BSListViewHolder extends RecyclerView.ViewHolder{
        TextView mStockNameView;
        TextView mStockCodeView;
        TextView mSelectedTypeView;
        TextView mMaxChangePctView;
        TextView mNewestPriceView;
        TextView mSelectedTimeView;
        TextView mSelectedTimeTitleView;
        TextView mOptimizedMarkView;

        BSListViewHolder(@NonNull View itemView) {
            super(itemView);
            mStockNameView = itemView.findViewById(dz.astock.huiyangzhg.R.id.stock_name_id);
            mStockCodeView = itemView.findViewById(dz.astock.huiyangzhg.R.id.stock_code_id);
            mSelectedTypeView = itemView.findViewById(R.id.selected_type_id);
            mMaxChangePctView = itemView.findViewById(R.id.max_pct_id);
            mNewestPriceView = itemView.findViewById(R.id.stock_new_price_id);
            mSelectedTimeView = itemView.findViewById(R.id.selected_time_id);
            mSelectedTimeTitleView = itemView.findViewById(R.id.selected_time_title_id);
            mOptimizedMarkView = itemView.findViewById(R.id.optimization_mark_id);
        }
    }
}
