package com.cyvivio.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A table drawn in one view: one row per item and titleCount columns, every cell
 * getItemWidth() x getItemHeight(). Subclasses draw each row's background (drawRow) and each cell
 * (drawItem). A tap on a row reports it to the OnItemSelectedListener.
 *
 * @param <T> type of one row.
 */
public abstract class BivariateTableView<T> extends View {

    /**
     * A row was tapped.
     */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(View view, T item, int position);
    }

    protected Context mContext;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mDefaultTextColor = 0xFF333333;
    private final List<T> mList = new ArrayList<>();
    private int mColumnCount = 0;
    private int mItemWidth;
    private int mItemHeight;
    private float mTextSize;
    private OnItemSelectedListener<T> mListener;
    private float mDownX;
    private float mDownY;

    public BivariateTableView(Context context) {
        this(context, null);
    }

    public BivariateTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BivariateTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mPaint.setTextSize(mTextSize);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        initChild(context);
        mItemWidth = calculateItemWidth();
        mItemHeight = calculateItemHeight();
    }

    /**
     * Sets up the subclass's colours and sizes; called from the constructor.
     */
    protected abstract void initChild(Context context);

    /**
     * Draws the background of a row.
     *
     * @param rowTop   top of the row.
     * @param rowIndex the row.
     * @param x        width of the row.
     */
    protected abstract void drawRow(Canvas canvas, int rowTop, int rowIndex, int x, Paint paint, T data);

    /**
     * Draws one cell.
     */
    protected abstract void drawItem(Canvas canvas, int left, int top, int rowIndex, int columnIndex, Paint paint, T data);

    /** @return width of a cell (px). */
    protected int calculateItemWidth() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
    }

    /** @return height of a cell (px). */
    protected int calculateItemHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    /** @return colour the whole table is filled with first (0 for none). */
    protected int getCanvasColor() {
        return 0;
    }

    public int getItemWidth() {
        return mItemWidth;
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    /**
     * @param list       the rows.
     * @param titleCount the number of columns.
     */
    public void setData(List<T> list, int titleCount) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mColumnCount = titleCount;
        requestLayout();
        postInvalidate();
    }

    public int getCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.mListener = listener;
    }

    /**
     * Shrinks the paint's text size until text fits a cell (with a small margin).
     */
    protected void checkTextWidth(String text, Paint paint) {
        paint.setTextSize(mTextSize);
        if (text == null) {
            return;
        }
        float available = mItemWidth * 0.92f;
        float width = paint.measureText(text);
        if (width > available && width > 0) {
            paint.setTextSize(mTextSize * available / width);
        }
    }

    /**
     * @return where to draw text so it is centred in the cell at (left, top).
     */
    protected PointF calculateItemTextXY(String text, int left, int top) {
        float width = text == null ? 0 : mPaint.measureText(text);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = left + (mItemWidth - width) / 2f;
        float y = top + (mItemHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        return new PointF(x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(mItemWidth * mColumnCount, widthMeasureSpec);
        int height = resolveSize(mItemHeight * mList.size(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int canvasColor = getCanvasColor();
        if (canvasColor != 0) {
            canvas.drawColor(canvasColor);
        }
        int rowWidth = mItemWidth * mColumnCount;
        for (int row = 0; row < mList.size(); row++) {
            T data = mList.get(row);
            int top = row * mItemHeight;
            mPaint.setStyle(Paint.Style.FILL);
            drawRow(canvas, top, row, rowWidth, mPaint, data);
            if (data == null) {
                continue;
            }
            for (int column = 0; column < mColumnCount; column++) {
                mPaint.setTextSize(mTextSize);
                drawItem(canvas, column * mItemWidth, top, row, column, mPaint, data);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = mItemHeight / 4f;
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop
                        && mItemHeight > 0) {
                    int position = (int) (event.getY() / mItemHeight);
                    if (position >= 0 && position < mList.size() && mListener != null) {
                        mListener.onItemSelected(this, mList.get(position), position);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
