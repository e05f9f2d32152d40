package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cyvivio.R;


/**
 * Adapter of the left (fixed, name) column of a quote table. Each row is the view from
 * createConvertItemView, getFirstColumnWidth wide and getItemHeight high, filled by
 * handleConvertItemView.
 *
 * @param <T> type of one row.
 */
public abstract class LeftAdapter<T> extends QuoteRowsAdapter<T> {

    /**
     * A row of the left column.
     */
    public static class LeftViewHold {
        /** 行视图。 */
        public View itemView;
        /** 行位置。 */
        public int position;

        public LeftViewHold(View itemView) {
            this.itemView = itemView;
        }
    }

    public LeftAdapter(Context context, IConvert<T> convert) {
        super(context, convert);
    }

    /**
     * @return the view of one row; by default the name/code cell layout.
     */
    protected View createConvertItemView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_stock_quote_left_content, null, false);
    }

    /**
     * Fills one row.
     *
     * @return true when the row was filled.
     */
    protected abstract boolean handleConvertItemView(LeftViewHold holder, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftViewHold holder;
        if (convertView == null || !(convertView.getTag() instanceof LeftViewHold)) {
            View itemView = createConvertItemView(LayoutInflater.from(mContext));
            holder = new LeftViewHold(itemView);
            itemView.setTag(holder);
            convertView = itemView;
        } else {
            holder = (LeftViewHold) convertView.getTag();
        }
        int width = mConvert != null ? mConvert.getFirstColumnWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = mConvert != null ? mConvert.getItemHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        convertView.setLayoutParams(new AbsListView.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.position = position;
        T item = getItem(position);
        if (item != null) {
            handleConvertItemView(holder, item);
        }
        return convertView;
    }
}
