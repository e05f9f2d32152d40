/*
 * Draws a table of strike-price strings using the same row height, divider, average-line and
 * selection colours as OptionTableView, so a row index looks the same in every table. setNewData
 * sets the strings and the average row, and setSelectedPosition moves the highlight and requests a
 * redraw. The average row gets both a thick bottom line and an inset box behind its text.
 */
package com.cyvivio.app.main.market.hkstock.hkoption.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.cyvivio.R;
import com.cyvivio.app.widget.BivariateTableView;
import net.valvarex.toolkit.UIUtils;

import java.util.List;

public class StrikePriceTableView extends BivariateTableView<String> {
    private int avgOptionLineColor;
    private int strikePriceBgColor;
    private int selectedColor;
    private int avgOptionColor;
    private int divideColor;

    /**
     * -1 hides both the average line and the inset box.
     */
    private int avgOptionPosition;
    private int selectedPosition;
    private int strokeWidth;
    private int divideHeight;
    /**
     * Converted to pixels in initChild and used as the inset on each side of the average row's
     * box.
     */
    private int padding;

    public StrikePriceTableView(Context context) {
        super(context);
    }

    public StrikePriceTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrikePriceTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initChild(Context context) {
        padding = UIUtils.dp2px(mContext, 5);

        strokeWidth = UIUtils.dp2px(getContext(), 2);
        divideHeight = 1;
        avgOptionColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_strike_price_item_bg);
        mDefaultTextColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_list_item_title);
        avgOptionLineColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_avg_option_divide);
        strikePriceBgColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_strike_price_layout_bg);
        selectedColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_list_item_selected);
        divideColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_list_divide);

        selectedPosition = -1;
        avgOptionPosition = -1;
    }

    @Override
    protected void drawRow(Canvas canvas, int rowTop, int rowIndex, int x, Paint paint, String data) {
        // Extends each row's fills 1 dp past the right edge that was passed in.
        x += UIUtils.dp2px(getContext(), 1);
        // Layers are drawn in a fixed order, background, divider, average line, then selection, so
        // each later layer covers the earlier ones.
        paint.setColor(strikePriceBgColor);
        canvas.drawRect(0, rowTop, x, rowTop + getItemHeight(), paint);

        paint.setColor(divideColor);
        canvas.drawRect(0, rowTop + getItemHeight() - divideHeight, x, rowTop + getItemHeight(), paint);

        //均价线
        if (avgOptionPosition != -1 && rowIndex == avgOptionPosition) {
            paint.setColor(avgOptionLineColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRect(0, rowTop + getItemHeight() - strokeWidth, x, rowTop + getItemHeight(), paint);
        }

        if (selectedPosition != -1 && selectedPosition == rowIndex) {
            paint.setColor(selectedColor);
            canvas.drawRect(0, rowTop, x, rowTop + getItemHeight(), paint);
        }
    }

    @Override
    protected void drawItem(Canvas canvas, int left, int top, int rowIndex, int columnIndex, Paint paint, String data) {
        // The box uses mBackgroundPaint, not paint, so the text paint is untouched; e.g. 5 dp at
        // density 3 is 15 px, so a 180×120 px cell gets a 150×90 px box.
        if (avgOptionPosition != -1 && rowIndex == avgOptionPosition) {
            mBackgroundPaint.setColor(avgOptionColor);
            canvas.drawRect(left + padding, top + padding, left + getItemWidth() - padding, top + getItemHeight() - padding, mBackgroundPaint);
        }

        paint.setColor(mDefaultTextColor);
        checkTextWidth(data, paint);
        PointF pointF = calculateItemTextXY(data, left, top);
        canvas.drawText(data, pointF.x, pointF.y, paint);
    }

    @Override
    protected int calculateItemWidth() {
        // This is the same dimen OptionTableView subtracts from the screen width before dividing
        // it into four cells.
        return (int) UIUtils.getDimen(getContext(), R.dimen.hk_option_line_width);
    }

    @Override
    protected int calculateItemHeight() {
        return (int) UIUtils.getDimen(getContext(), R.dimen.hk_option_line_height);
    }

    public void setNewData(List<String> list, int avgOptionPosition) {
        this.avgOptionPosition = avgOptionPosition;
        // Stores the average row before setData, so drawing after it sees the new line position;
        // passes 1 as titleCount.
        setData(list, 1);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // postInvalidate lets this be called from any thread; passing -1 clears the highlight.
        postInvalidate();
    }
}
