/*
 * Draws a whole row of quote cells on a single View instead of one child view per cell. An adapter
 * calls bind with the row data, its position, the column count and the cell size. onMeasure sizes
 * the view to columnCount × itemWidth by itemHeight. onDraw lets the adapter paint the row
 * background, then fetches each column's ColCell and draws its text centred in the column,
 * shrinking it to fit. A touch only records the pressed column and returns false, so the tap is
 * left to the list.
 */
package com.cyvivio.app.widget.quote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * One row of the right part of a quote table, drawn in one view: the row background
 * (adapter.drawRow) and one cell per column (adapter.getData), each cell centred in its column.
 * The column last touched is kept (getItemCellSelectedPosition).
 *
 * @param <T> type of the row.
 */
public class QuoteRowTableView<T> extends View {

    /**
     * What one cell shows.
     */
    public static class ColCell {
        /** 显示文字。 */
        public String data;
        /** 文字颜色。 */
        public int color;
        /** Text size (sp) of this cell, 0 for the row's size. */
        public float textSize;

        /**
         * An empty cell has null data, colour 0 and textSize 0, and textSize 0 means the row's
         * default size.
         */
        public ColCell() {
        }

        public ColCell(String data, int color) {
            this.data = data;
            this.color = color;
        }
    }

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AbsNewSimpleRightAdapter<T> mAdapter;
    private T mData;
    /**
     * Stays -1 until the first bind.
     */
    private int mRowPosition = -1;
    private int mItemWidth;
    private int mItemHeight;
    private int mColumnCount;
    /**
     * Stays -1 until the first ACTION_DOWN; bind leaves it unchanged.
     */
    private int mSelectedCell = -1;

    public QuoteRowTableView(Context context) {
        super(context);
    }

    void bind(AbsNewSimpleRightAdapter<T> adapter, T data, int rowPosition, int columnCount,
              int itemWidth, int itemHeight) {
        this.mAdapter = adapter;
        this.mData = data;
        this.mRowPosition = rowPosition;
        this.mColumnCount = columnCount;
        // The new size is compared before the fields are overwritten. Only a size change calls
        // requestLayout, because onMeasure depends on the size; invalidate runs on every bind
        // because the data may have changed.
        boolean sizeChanged = itemWidth != mItemWidth || itemHeight != mItemHeight;
        this.mItemWidth = itemWidth;
        this.mItemHeight = itemHeight;
        if (sizeChanged) {
            requestLayout();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public int getRowPosition() {
        return mRowPosition;
    }

    /**
     * @return the column of the last touched cell, -1 before any touch.
     */
    public int getItemCellSelectedPosition() {
        return mSelectedCell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. For example, 5 columns of 80 px make a 400 px wide view.
        setMeasuredDimension(Math.max(0, mItemWidth * mColumnCount), Math.max(0, mItemHeight));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mItemWidth > 0) {
            // Turns the x offset into a column index: with itemWidth 100, x 250 gives column 2.
            // Math.min keeps a touch past the last column on the last index.
            mSelectedCell = Math.min(mColumnCount - 1, (int) (event.getX() / mItemWidth));
        }
        // The row itself is not clickable; the list handles the tap.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        int rowWidth = getWidth();
        mAdapter.drawRow(this, canvas, 0, mRowPosition, rowWidth, mRowPaint, mData);
        // The row's default text size is converted from sp once per draw and used by every cell
        // that has textSize 0.
        float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                mAdapter.getTextSizeSp(), getResources().getDisplayMetrics());
        // 2 dp of padding on each side shrinks the width the text may use.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        for (int column = 0; column < mColumnCount; column++) {
            ColCell cell = mAdapter.getData(mData, column);
            // A null or empty cell is skipped, so that column shows only the row background.
            if (cell == null || TextUtils.isEmpty(cell.data)) {
                continue;
            }
            mTextPaint.setColor(cell.color);
            float size = cell.textSize > 0 ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    cell.textSize, getResources().getDisplayMetrics()) : defaultSize;
            // "\r\n" becomes "\n" before the split, so each line of a multi-line cell is measured
            // and drawn on its own.
            String[] lines = cell.data.replace("\r\n", "\n").split("\n");
            // Shrinks the text until its widest line fits the column.
            mTextPaint.setTextSize(size);
            float available = mItemWidth - padding * 2;
            float widest = 0;
            for (String line : lines) {
                widest = Math.max(widest, mTextPaint.measureText(line));
            }
            // The size is scaled by available / widest. For example, a widest line of 120 px in 96
            // px of room scales the size by 0.8. Checking widest > 0 avoids dividing by zero when
            // the padding leaves no room.
            if (widest > available && widest > 0) {
                mTextPaint.setTextSize(size * available / widest);
            }
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent;
            // Centres the block of lines vertically and gives the baseline of the first line. With
            // a height of 60, a lineHeight of 20 and 2 lines, the block starts at 10 and the
            // baseline sits at 10 − ascent, where ascent is negative.
            float top = (mItemHeight - lineHeight * lines.length) / 2f - fm.ascent;
            // This is the centre of the column; each line is then shifted left by half its own
            // measured width.
            float centerX = column * mItemWidth + mItemWidth / 2f;
            for (int i = 0; i < lines.length; i++) {
                float width = mTextPaint.measureText(lines[i]);
                canvas.drawText(lines[i], centerX - width / 2f, top + i * lineHeight, mTextPaint);
            }
        }
    }
}
