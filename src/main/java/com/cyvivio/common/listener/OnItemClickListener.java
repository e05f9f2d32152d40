package com.cyvivio.common.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row click of a RecyclerView adapter: the holder that was clicked, its item and its position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(RecyclerView.ViewHolder holder, T item, int pos);
}
