package com.cyvivio.app.base.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a row made by an IViewHolder.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
