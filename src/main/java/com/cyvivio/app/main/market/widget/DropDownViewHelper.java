/*
 * Shows a list of strings as a single-selection vertical list and reports taps to a listener. The
 * first inflate call builds a RecyclerView with dividers and an adapter and adds it to the parent.
 * Later calls only recompute the selected item through updateList. The adapter keeps the selected
 * string, colors the matching row as checked, and on a tap updates it and rebinds all rows.
 * setLeftPadding must come before the first inflate, and setOnItemSelectedListener after it, since
 * the adapter exists only from then on.
 */
package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.app.base.recycler.DividerItemDecoration;
import com.cyvivio.common.BUtils;
import com.dztech.common.OnItemSelectedListener;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DropDownViewHelper {
    private MyAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * When false, an empty default is replaced by the first item, so a non-empty list starts with
     * a row checked. When true, an empty default leaves no row checked.
     */
    private boolean canSelectedItemNull = false;
    private int leftPadding;

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    /**
     * On later calls the adapter keeps the list it got first; the new list is used only to
     * recompute the selection.
     */
    public void inflate(Context context, ViewGroup parent, List<String> list, String defaultItem) {
        if(mRecyclerView == null) {
            mRecyclerView = new RecyclerView(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            int dividerColor = UIUtils.getColorByAttr(context, R.attr.market_hk_warrant_item_divide);
            int dividerHeight = UIUtils.dp2px(context, 1);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(dividerColor, dividerHeight));
            mAdapter = new MyAdapter(context, list);
            mAdapter.setLeftPadding(leftPadding);
            mAdapter.mSelectedItem = checkDefaultItem(defaultItem, list);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.market_hk_warrant_item_bg));
            if(parent != null) {
                parent.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            updateList(list, defaultItem);
        }
    }

    public void updateList(List<String> list, String defaultItem) {
        if(mAdapter != null) {
            mAdapter.mSelectedItem = checkDefaultItem(defaultItem, list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: with a null or empty defaultItem, list ["A","B"] and canSelectedItemNull false,
     * this returns "A". If the flag is true, or the list is null or empty, defaultItem comes back
     * unchanged.
     */
    private String checkDefaultItem(String defaultItem, List<String> list) {
       return TextUtils.isEmpty(defaultItem) && !canSelectedItemNull && list != null && list.size() > 0 ? list.get(0) : defaultItem;
    }

    public void setCanSelectedItemNull(boolean canSelectedItemNull) {
        this.canSelectedItemNull = canSelectedItemNull;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<String> listener) {
        if(mAdapter != null) {
            mAdapter.setOnItemSelectedListener(listener);
        }
    }

    /**
     * A null list becomes an empty one, so getItemCount and binding need no null checks.
     */
    static class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private final List<String> mItems;
        private final Context mContext;
        private OnItemSelectedListener<String> mListener;
        private String mSelectedItem;
        private int leftPadding;

        MyAdapter(Context context, List<String> list) {
            this.mContext = context;
            this.mItems = list != null ? list : new ArrayList<>(0);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(createItem());
        }

        /**
         * A leftPadding of 0 means the left side uses the same 10 dp as the other sides; any other
         * value is taken as pixels.
         */
        private TextView createItem() {
            TextView item = new TextView(mContext);
            item.setTextSize(16);
            item.setTextColor(BUtils.getColorByAttr(mContext, R.attr.market_hk_warrant_condition_text_normal));
            final int padding = UIUtils.dp2px(mContext, 10);
            item.setPadding(leftPadding == 0 ? padding : leftPadding , padding, padding, padding);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(params);
            return item;
        }

        /**
         * Uses the holder's adapter position rather than the argument, and skips binding when
         * there is none. Any row whose text equals mSelectedItem gets the checked colors, so
         * duplicate strings are all highlighted.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            TextView itemView = holder.mItemView;
            final int adapterPosition = holder.getAdapterPosition();
            if(adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            final String item = mItems.get(adapterPosition);
            itemView.setText(item);
            if(item.equals(mSelectedItem)) {
                itemView.setTextColor(BUtils.getColorByAttr(mContext, R.attr.market_hk_warrant_condition_text_checked));
                itemView.setBackgroundColor(BUtils.getColorByAttr(mContext, R.attr.market_hk_warrant_condition_bg_checked));
            } else {
                itemView.setTextColor(BUtils.getColorByAttr(mContext, R.attr.market_hk_warrant_condition_text_normal));
                itemView.setBackgroundColor(BUtils.getColorByAttr(mContext, R.attr.market_hk_warrant_condition_bg_normal));
            }
            // The listener sees the tap before the selection changes. notifyDataSetChanged then
            // rebinds every row, so the previously checked row returns to normal colors; the
            // reported position is the one captured at bind time.
            itemView.setOnClickListener(v -> {
                if(mListener != null) {
                    mListener.onItemSelected(v, item, adapterPosition);
                }
                mSelectedItem = item;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        void setOnItemSelectedListener(OnItemSelectedListener<String> listener) {
            this.mListener = listener;
        }

        public void setLeftPadding(int leftPadding) {
            this.leftPadding = leftPadding;
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mItemView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemView = (TextView) itemView;
        }
    }
}
