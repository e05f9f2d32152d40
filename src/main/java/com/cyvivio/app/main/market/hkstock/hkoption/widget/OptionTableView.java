/*
 * Draws option rows for one side, calls or puts, on BivariateTableView's grid, with row shading,
 * dividers, an average-price line, a selection highlight and formatted quote text in each cell.
 * setData with the side flag and the average row configures a dataset. setSimpleStock supplies the
 * underlying used by the premium column, and setSelectedPosition moves the highlight and requests
 * a redraw. Put tables mirror the call layout: call column c shows the same field as put column 8
 * − c, with column 4 shared.
 */
package com.cyvivio.app.main.market.hkstock.hkoption.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Option;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.user.bean.OptionStock;
import com.cyvivio.app.widget.BivariateTableView;
import com.cyvivio.common.Constant;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.List;

public class OptionTableView extends BivariateTableView<Option> {
    /**
     * Selects both the column order in drawItem and which side of the average row drawRow shades.
     */
    private boolean isCall;

    private int divideColor;
    private int avgOptionLineColor;
    private int selectedColor;
    private int mAvgOptionColor;
    private int optionBg;
    private SimpleStock mStock;

    private int selectedPosition;
    private int divideHeight;
    private int strokeWidth;
    /**
     * -1 means no average row, which turns off both the shading and the line.
     */
    private int avgOptionPosition = -1;

    public OptionTableView(Context context) {
        super(context);
    }

    public OptionTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initChild(Context context) {
        mAvgOptionColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_avg_option_bg);
        mDefaultTextColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_list_item_title);
        avgOptionLineColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_avg_option_divide);
        selectedColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_list_item_selected);
        divideColor = UIUtils.getColorByAttr(context, R.attr.market_hk_option_list_divide);
        optionBg = UIUtils.getColorByAttr(context, R.attr.market_hk_option_bg);

        // Converted to pixels once and used as the thickness of the average line.
        strokeWidth = UIUtils.dp2px(getContext(), 2);
        divideHeight = 1;
        selectedPosition = -1;
        avgOptionPosition = -1;
    }

    @Override
    protected int calculateItemWidth() {
        int lineWidth = (int) UIUtils.getDimen(getContext(), R.dimen.hk_option_line_width);
        int displayWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        // Splits what remains of the screen width after hk_option_line_width, the dimen
        // StrikePriceTableView uses for its cell width, into four; e.g. a 1080 px screen and a 180
        // px line width give (1080 − 180) / 4 = 225 px cells.
        return (displayWidth - lineWidth) / 4;
    }

    @Override
    protected int calculateItemHeight() {
        return (int) UIUtils.getDimen(getContext(), R.dimen.hk_option_line_height);
    }

    /**
     * @param avgOptionPosition 均价线所在行，-1 表示不显示均价线
     */
    public void setData(List<Option> list, int titleCount, boolean isCall, int avgOptionPosition) {
        // Both fields are set before the base setData, so any drawing that follows already sees
        // the new side and average row.
        this.isCall = isCall;
        this.avgOptionPosition = avgOptionPosition;
        setData(list, titleCount);
    }

    @Override
    protected void drawRow(Canvas canvas, int rowTop, int rowIndex, int x, Paint paint, Option data) {
        paint.setAlpha(0xFF);
        // With avgOptionPosition 3, a call table shades rows 0 to 3 and a put table shades rows 4
        // onward, so the two sides split at the same row.
        if (avgOptionPosition != -1) {
            if ((isCall && rowIndex <= avgOptionPosition)
                    || (!isCall && rowIndex > avgOptionPosition)) {
                paint.setAlpha(0x03);
                paint.setColor(mAvgOptionColor);
                canvas.drawRect(0, rowTop, x, rowTop + getItemHeight(), paint);
            }
        }
        // Drawn after the shading so each row's 1 px bottom divider stays visible.
        paint.setColor(divideColor);
        canvas.drawRect(0, rowTop + getItemHeight() - divideHeight, x, rowTop + getItemHeight(), paint);
        //均价线
        if (rowIndex == avgOptionPosition && avgOptionPosition != -1) {
            // Only on the average row, a strokeWidth-tall band is drawn over the bottom divider.
            paint.setColor(avgOptionLineColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRect(0, rowTop + getItemHeight() - strokeWidth, x, rowTop + getItemHeight(), paint);
        }

        // Drawn last, so the highlight covers the row's shading and lines.
        if (selectedPosition != -1 && selectedPosition == rowIndex) {
            paint.setColor(selectedColor);
            canvas.drawRect(0, rowTop, x, rowTop + getItemHeight(), paint);
        }
    }

    @Override
    protected int getCanvasColor() {
        return optionBg;
    }

    @Override
    protected void drawItem(final Canvas canvas, final int left, final int top, final int rowIndex,
                            final int columnIndex, final Paint paint, final Option symbol) {

        // Stays "--" for column indexes outside 0 to 8, and for bid, ask and trade cells without
        // usable data.
        String showValue = "--";

        int dec = symbol.getDec();
        // Only the trade-price column uses this unit.
        long unit = MarketUtils.getShowVolumeUnit(mContext, symbol.market);
        paint.setColor(mDefaultTextColor);

        // 认购列从左到右，认沽列顺序相反
        if (isCall && columnIndex == 0
                || !isCall && columnIndex == 8) {
            //持仓数
            showValue = QuoteUtils.getVolume(symbol.hold, dec, true, null);
        } else if (isCall && columnIndex == 1
                || !isCall && columnIndex == 7) {
            //权利金
            showValue = getRoyalty(symbol.price);
        } else if (isCall && columnIndex == 2
                || !isCall && columnIndex == 6) {
            //昨收/今开
            showValue = getLastCloseOpen(symbol);
        } else if (isCall && columnIndex == 3
                || !isCall && columnIndex == 5) {
            //成交量
            showValue = QuoteUtils.getAmount(symbol.volume, dec, true, null);
        } else if (isCall && columnIndex == 4
                || !isCall && columnIndex == 4) {
            //涨跌额
            double change = symbol.getChange(mContext);
            showValue = QuoteUtils.getWithSign(change, dec);
            int color;
            // A NaN or zero change keeps the title colour, a positive change uses up_color and a
            // negative one down_color, and the theme colour is resolved on every draw.
            if (Double.isNaN(change) || change == 0) {
                color = R.attr.market_hk_option_list_item_title;
            } else if (change > 0) {
                color = R.attr.up_color;
            } else {
                color = R.attr.down_color;
            }
            paint.setColor(UIUtils.getColorByAttr(mContext, color));
        } else if (isCall && columnIndex == 5
                || !isCall && columnIndex == 3) {
            //成交价(现量)
            if (!Double.isNaN(symbol.currVolume) || !Double.isNaN(symbol.price)) {
                // Formatted when at least one of the trade volume and trade price is a number.
                showValue = getDealPriceAndCurrVolume(symbol, unit);
            }
        } else if (isCall && columnIndex == 6
                || !isCall && columnIndex == 2) {
            //买入价格
            if (QuoteUtils.illegal(symbol.buyVolume0) || QuoteUtils.illegal(symbol.buyPrice0)) {
                // If either the volume or the price is invalid, the cell keeps "--" in the title
                // colour.
                paint.setColor(UIUtils.getColorByAttr(mContext, R.attr.market_hk_option_list_item_title));
            } else {
                // The bid shows volume before price, while the ask below shows price before
                // volume.
                showValue = "(" + QuoteUtils.getVolume(symbol.buyVolume0, dec, true, null) + ")" + QuoteUtils.getPrice(symbol.buyPrice0, dec);
                paint.setColor(UIUtils.getColorByAttr(mContext, R.attr.up_color));
            }
        } else if (isCall && columnIndex == 7
                || !isCall && columnIndex == 1) {
            //卖出价格
            if (QuoteUtils.illegal(symbol.sellVolume0) || QuoteUtils.illegal(symbol.sellPrice0)) {
                paint.setColor(UIUtils.getColorByAttr(mContext, R.attr.market_hk_option_list_item_title));
            } else {
                showValue = QuoteUtils.getPrice(symbol.sellPrice0, dec) + "(" + QuoteUtils.getVolume(symbol.sellVolume0, dec, true, null) + ")";
                paint.setColor(UIUtils.getColorByAttr(mContext, R.attr.down_color));
            }
        } else if (isCall && columnIndex == 8
                || !isCall && columnIndex == 0) {
            //最高/最低
            showValue = getHighLow(symbol);
        }

        checkTextWidth(showValue, paint);
        PointF pointF = calculateItemTextXY(showValue, left, top);
        canvas.drawText(showValue, pointF.x, pointF.y, paint);
    }

    private String getRoyalty(double price) {
        if (mStock != null) {
            // The premium is the number stored for the underlying's code times the price,
            // formatted to 2 decimals; e.g. a number of 1000 and a price of 0.25 give 250. The
            // result is "--" until setSimpleStock supplies a code found in
            // Constant.OPTIONS_STOCK_MAP, and also when the price is NaN.
            OptionStock optionStock = Constant.OPTIONS_STOCK_MAP.get(mStock.code);
            if (optionStock != null && !Double.isNaN(price)) {
                return QuoteUtils.getPrice(optionStock.number * price, 2);
            }
        }
        return "--";
    }

    private String getHighLow(Symbol data) {
        int dec = data.getDec();
        String high = QuoteUtils.getPrice(data.high, dec);
        String low = QuoteUtils.getPrice(data.low, dec);

        return high + " / " + low;
    }

    private String getLastCloseOpen(Symbol data) {
        int dec = data.getDec();
        String lastClose = QuoteUtils.getPrice(data.lastClose, dec);
        String open = QuoteUtils.getPrice(data.open, dec);

        return lastClose + " / " + open;
    }

    private String getDealPriceAndCurrVolume(Symbol data, long unit) {
        int dec = data.getDec();
        // currVolume is first converted with the market's display unit from getShowVolumeUnit,
        // then formatted with the symbol's decimals.
        String currVolumeStr = QuoteUtils.getVolume(QuoteUtils.getVolume(data.currVolume, unit), dec, true, null);
        String dealPrice = QuoteUtils.getPrice(data.price, dec);

        return dealPrice + "(" + currVolumeStr + ")";
    }

    public void setSimpleStock(SimpleStock stock) {
        mStock = stock;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // postInvalidate lets this be called from any thread; passing -1 clears the highlight.
        postInvalidate();
    }
}
