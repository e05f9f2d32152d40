package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.cyvivio.R;


/**
 * Adapter of the right (scrollable) columns of a quote table. Each row holds one cell per column
 * (createConvertItemView, getItemWidth wide), and each cell is filled by handleConvertItemView
 * with the column's title.
 *
 * @param <T> type of one row.
 */
public abstract class RightAdapter<T> extends QuoteRowsAdapter<T> {

    public RightAdapter(Context context, IConvert<T> convert) {
        super(context, convert);
    }

    /**
     * Redraws the rows after their data changed in place (for example after a quote push).
     */
    public void notifyPartialDataChanged() {
        notifyDataSetChanged();
    }

    /** @return number of right columns. */
    protected int getColumnCount() {
        return mConvert != null ? mConvert.getRightColumnCount() : 0;
    }

    protected int getItemWidth() {
        return mConvert != null ? mConvert.getItemWidth() : 0;
    }

    protected int getItemHeight() {
        return mConvert != null ? mConvert.getItemHeight() : 0;
    }

    /**
     * @return the title ("text|code") of the right column at position.
     */
    public String findTitleBy(int columnPosition) {
        return mConvert != null ? mConvert.findTitleBy(columnPosition) : null;
    }

    /**
     * @return the code of a title ("涨幅|2" gives 2), -1 when it has none.
     */
    public int getIndexByTitle(String title) {
        return TitleCell.getTitleCode(title, -1);
    }

    /**
     * @return the code of the right column at position.
     */
    protected int getIndexByPosition(int columnPosition) {
        return getIndexByTitle(findTitleBy(columnPosition));
    }

    /** @return attribute of the default cell text colour. */
    protected int getDefaultItemColorAttr() {
        int attr = mConvert != null ? mConvert.getDefaultItemColorAttr() : 0;
        return attr != 0 ? attr : R.attr.quote_list_item_title;
    }

    /**
     * @return the view of one cell; by default a text cell.
     */
    protected View createConvertItemView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_stock_quote_right_content, null, false);
    }

    /**
     * Fills one cell.
     *
     * @param view        the cell.
     * @param position    the cell's column.
     * @param item        the row.
     * @param columnTitle the column's title ("text|code").
     * @return true when the cell was filled.
     */
    protected abstract boolean handleConvertItemView(View view, int position, T item, String columnTitle);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int columns = getColumnCount();
        LinearLayout row;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columns) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < columns; i++) {
                View cell = createConvertItemView(inflater);
                row.addView(cell, new LinearLayout.LayoutParams(getItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        int height = getItemHeight();
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        T item = getItem(position);
        if (item != null) {
            for (int i = 0; i < columns; i++) {
                handleConvertItemView(row.getChildAt(i), i, item, findTitleBy(i));
            }
        }
        return row;
    }
}
