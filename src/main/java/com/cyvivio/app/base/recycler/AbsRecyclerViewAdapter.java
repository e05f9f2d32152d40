package com.cyvivio.app.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvivio.R;
import com.cyvivio.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, with a "load more" footer row while more can be loaded.
 * Subclasses make (onCreateViewHolderImpl) and fill (onBindViewHolderImpl) the data rows.
 *
 * @param <T>  type of one row.
 * @param <VH> holder of a data row.
 */
public abstract class AbsRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected final Context mContext;
    private final List<T> mList = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private boolean isLoadMoreEnable = true;

    public AbsRecyclerViewAdapter(Context context, List<T> list) {
        this.mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract VH onCreateViewHolderImpl(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolderImpl(VH holder, int position);

    /** @return the view type of a data row. */
    protected int getItemViewTypeImpl(int position) {
        return 0;
    }

    /** @return true when the list may have more rows to load (a footer row is shown). */
    public boolean canLoadMore() {
        return isLoadMoreEnable;
    }

    /** @param enable false when there is nothing more to load (no footer row). */
    public void setLoadMoreEnable(boolean enable) {
        isLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    /** Shows these rows instead of the current ones. */
    public void setList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Same as setList. */
    public void update(List<T> list) {
        setList(list);
    }

    /** Adds rows at the end. */
    public void appendList(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public List<T> getList() {
        return mList;
    }

    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    /** @return number of data rows (the footer not counted). */
    public int getDataCount() {
        return mList.size();
    }

    private boolean hasFooter() {
        return canLoadMore() && !mList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == mList.size()) {
            return TYPE_FOOTER;
        }
        return getItemViewTypeImpl(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_footer_more, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView more = view.findViewById(R.id.tv_more);
            if (more != null) {
                more.setGravity(android.view.Gravity.CENTER);
                int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                more.setPadding(0, padding, 0, padding);
            }
            return new FooterHolder(view);
        }
        return onCreateViewHolderImpl(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            TextView more = holder.itemView.findViewById(R.id.tv_more);
            if (more != null) {
                more.setText(R.string.loading_msg);
            }
            return;
        }
        onBindViewHolderImpl((VH) holder, position);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                T item = getItem(pos);
                if (item != null) {
                    mOnItemClickListener.onItemClick(holder, item, pos);
                }
            });
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
