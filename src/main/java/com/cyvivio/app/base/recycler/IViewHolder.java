package com.cyvivio.app.base.recycler;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the rows of a SimpleRecyclerViewAdapter.
 *
 * @param <T> type of one row.
 */
public interface IViewHolder<T> {

    View onCreateView(ViewGroup parent, int viewType);

    void onBindViewHolder(SimpleViewHolder holder, T item, int position);
}
