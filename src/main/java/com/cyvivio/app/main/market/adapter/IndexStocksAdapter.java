/*
 * Shows a list of stocks with name, code, price and change percentage, followed by one extra
 * placeholder row. update() keeps the caller's list and appends BaseStock.createEmpty() to it, and
 * onBindViewHolder draws that row as a load-more prompt. Clicks on any row, the placeholder
 * included, go to the OnItemSelectedListener with the stock and its bind-time position.
 */
package com.cyvivio.app.main.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.common.BUtils;
import com.dztech.common.OnItemSelectedListener;
import net.valvarex.toolkit.NumberUtils;

import java.util.List;

public class IndexStocksAdapter extends RecyclerView.Adapter<IndexStocksAdapter.IndexStocksViewHolder> {

    private List<BaseStock> mList;
    private OnItemSelectedListener<BaseStock> mListener;
    private Context mContext;
    private LayoutInflater mInflater;

    public IndexStocksAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexStocksViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.item_market_hot_stk, viewGroup, false);
        return new IndexStocksViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexStocksViewHolder holder, int position) {
        final int clickPosition = position;
        // This is safe without a null check because getItemCount is 0 while mList is null.
        final BaseStock stock = mList.get(clickPosition);

        // an item with marketId -1 is the trailing "load more" entry
        if(stock.marketId == -1){
            // Every field is cleared because recycled holders still hold text from a stock row.
            holder.nameView.setText("");
            holder.codeView.setText("");
            holder.changePctView.setText("");
            holder.priceView.setText(R.string.click_load_more);
            holder.priceView.setTextColor(BUtils.getColorByAttr(mContext, R.attr.quote_list_loading));
            holder.priceView.setTextSize(16);
        }
        else {
            final int dec = Stocks.getDecByMarket(stock.marketId);
            holder.nameView.setText(TextUtils.isEmpty(stock.name) ? "--" : stock.name);
            holder.codeView.setText(TextUtils.isEmpty(stock.code) ? "--" : stock.code);
            // Text size is reset here because the load-more branch sets 16sp on the same recycled
            // view.
            holder.priceView.setTextSize(18);
            // A NaN or zero price falls back to the last close, and shows "--" only when that is
            // NaN as well.
            if(Double.isNaN(stock.price) || stock.price == 0)
                holder.priceView.setText(Double.isNaN(stock.lastClose) ? "--" : NumberUtils.format(stock.lastClose, dec, true));
            else
                holder.priceView.setText(NumberUtils.format(stock.price, dec, true));

            double changePct = stock.getChangePct();
            // A NaN change shows "--"; otherwise the value is formatted with a sign and 2
            // decimals.
            holder.changePctView.setText(!Double.isNaN(changePct) ? NumberUtils.formatPercentWithSign(changePct, 2) : "--");
            // Price and change text share one colour, taken from changePct with
            // quote_list_item_title passed as the attribute.
            final int color = BUtils.getColor(mContext, changePct, R.attr.quote_list_item_title);
            holder.priceView.setTextColor(color);
            holder.changePctView.setTextColor(color);
        }


        // The position is captured at bind time, so the listener receives the index as it was when
        // the row was last bound.
        holder.itemView.setOnClickListener(v -> {
            if(mListener != null){
                mListener.onItemSelected(holder.itemView, stock, clickPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void update(List<BaseStock> list){
        // Null or empty lists are ignored. Otherwise the caller's own list is stored and grows by
        // one placeholder, and passing the same list twice adds a second placeholder.
        if(list != null && list.size() > 0){
            mList = list;
            list.add(BaseStock.createEmpty());
            notifyDataSetChanged();
        }
    }

    public List<BaseStock> getList(){
        // The returned list includes the trailing placeholder entry.
        return mList;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<BaseStock> listener) {
        this.mListener = listener;
    }

    static class IndexStocksViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;

        TextView codeView;

        TextView priceView;

        TextView changePctView;

        IndexStocksViewHolder(@NonNull View itemView) {
            super(itemView);
            // The name and code IDs are resolved from a different R class than the price and
            // percentage IDs.
            nameView = itemView.findViewById(dz.astock.huiyangzhg.R.id.stock_name_id);
            codeView = itemView.findViewById(dz.astock.huiyangzhg.R.id.stock_code_id);
            priceView = itemView.findViewById(R.id.stk_price);
            changePctView = itemView.findViewById(R.id.stk_change_pct);
        }
    }
}
