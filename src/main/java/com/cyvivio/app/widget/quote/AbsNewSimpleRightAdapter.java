package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * Right columns drawn as one view per row (QuoteRowTableView): the row background by drawRow and
 * each cell from getData (text and colour).
 *
 * @param <T> type of one row.
 */
public abstract class AbsNewSimpleRightAdapter<T> extends RightAdapter<T> {

    /**
     * Holder of a row; its view's tag.
     */
    public static class NewRightViewHold<T> {
        /** 行视图。 */
        public QuoteRowTableView<T> mRowView;

        public NewRightViewHold(QuoteRowTableView<T> rowView) {
            this.mRowView = rowView;
        }
    }

    public AbsNewSimpleRightAdapter(Context context, IConvert<T> convert) {
        super(context, convert);
    }

    /**
     * @param t           the row.
     * @param colPosition the column.
     * @return what the cell shows, null for an empty cell.
     */
    public abstract QuoteRowTableView.ColCell getData(T t, int colPosition);

    /** @return text size (sp) of the cells. */
    public int getTextSizeSp() {
        return 16;
    }

    /**
     * Draws the row's background; by default the list item colour.
     *
     * @param view        the row view.
     * @param canvas      its canvas.
     * @param y           top of the row in the canvas.
     * @param rowPosition the row's position.
     * @param rowWidth    the row's width.
     * @param paint       a paint to draw with.
     * @param data        the row.
     */
    public void drawRow(QuoteRowTableView<T> view, Canvas canvas, int y, int rowPosition, int rowWidth,
                        Paint paint, T data) {
        canvas.drawColor(UIUtils.getColorByAttr(mContext, R.attr.quote_list_item_bg));
    }

    @Override
    protected boolean handleConvertItemView(View view, int position, T item, String columnTitle) {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewRightViewHold<T> holder;
        if (convertView != null && convertView.getTag() instanceof NewRightViewHold) {
            holder = (NewRightViewHold<T>) convertView.getTag();
        } else {
            QuoteRowTableView<T> rowView = new QuoteRowTableView<>(mContext);
            holder = new NewRightViewHold<>(rowView);
            rowView.setTag(holder);
            convertView = rowView;
        }
        int columns = getColumnCount();
        int height = getItemHeight();
        convertView.setLayoutParams(new AbsListView.LayoutParams(getItemWidth() * columns, height));
        holder.mRowView.bind(this, getItem(position), position, columns, getItemWidth(), height);
        return convertView;
    }
}
