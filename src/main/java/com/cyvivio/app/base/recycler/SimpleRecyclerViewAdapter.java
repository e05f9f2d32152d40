package com.cyvivio.app.base.recycler;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter whose rows are made and filled by an IViewHolder; it loads no more pages.
 *
 * @param <T> type of one row.
 */
public class SimpleRecyclerViewAdapter<T> extends AbsRecyclerViewAdapter<T, SimpleViewHolder> {

    private final IViewHolder<T> mViewHolder;

    public SimpleRecyclerViewAdapter(Context context, List<T> list, IViewHolder<T> viewHolder) {
        super(context, list);
        this.mViewHolder = viewHolder;
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    protected SimpleViewHolder onCreateViewHolderImpl(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(mViewHolder.onCreateView(parent, viewType));
    }

    @Override
    protected void onBindViewHolderImpl(SimpleViewHolder holder, int position) {
        mViewHolder.onBindViewHolder(holder, getItem(position), position);
    }
}
