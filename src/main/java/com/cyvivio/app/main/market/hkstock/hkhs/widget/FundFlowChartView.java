/*
 * Draws a dual-axis line chart over a 5 by 5 grid, with value labels and dates along the bottom. A
 * net fund flow series is scaled to the left axis and an index series to the right axis. The two
 * setters copy data into the view's own lists, recompute that axis's range and request a redraw.
 * onDraw then paints the grid, labels, dates, the index curve and the fund flow curve, in that
 * order. calculateXY and getLineWidth share the cached width, height, start, end and bottom, so
 * both curves use one x spacing set by the longer list. A long press turns on a crosshair and
 * tooltip that follow the finger until release or cancel.
 */
package com.cyvivio.app.main.market.hkstock.hkhs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.main.market.hkstock.hkhs.presenter.FundFlowData;
import com.cyvivio.app.main.market.util.Intercept;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 港股资金流向折线图
 *
 */
public final class FundFlowChartView extends View {

    /**
     * Five horizontal and five vertical grid lines give four equal intervals per axis. drawDate
     * treats column 4 as the last one, which matches COLS - 1 only while COLS is 5.
     */
    private static final int ROWS = 5;
    private static final int COLS = 5;

    //底部日期文字高度加 bottom padding
    private int bottom;
    //左右两侧 padding
    private int start;
    private int end;

    /**
     * Cached view size in pixels, set by onMeasure and onSizeChanged; all drawing geometry is
     * derived from it.
     */
    private int width, height;

    /**
     * The view's own copies of the index series (right axis) and the fund flow series (left axis).
     * Point i of each list is drawn at the same x. Both lists are created in init and only cleared
     * and refilled afterwards.
     */
    private List<FundFlowData> stockLineList, netFundFlowLineList;
    //左侧净资金流曲线的颜色
    private int leftColor;
    //右侧的股指曲线的颜色
    private int rightColor;

    //净资金流曲线和股指曲线的画笔
    private Paint leftPaint, rightPaint;

    //坐标系画笔
    private Paint textPaint, coordinatePaint;

    /**
     * Set only when the hosting Context implements Intercept; when it is null, setNeedIntercept
     * does nothing.
     */
    private Intercept mIntercept;

    //坐标系和十字光标的参数
    private double leftMaxValue = 100;
    /**
     * Axis ranges used by the labels, the curves and the crosshair. The 100 to 0 defaults stay
     * until a setter finds at least one non-NaN price.
     */
    private double leftMinValue = 0;
    private double rightMaxValue = 100;
    private double rightMinValue = 0;

    // 是否显示十字光标
    private boolean isCrossLineShown = false;
    /**
     * Last touch position; drawCrossLine clamps it to the plot area before use.
     */
    private float moveX = 0f, moveY = 0f;
    private Paint crossLinePaint;
    private int crossLineColor, crossLineBgColor, crossLineTextColor, crossLineTimeTextColor;

    //左右小数位数
    private int dec = 2;
    /**
     * amountDec is the decimal count for left-axis fund flow values, and dec is the decimal count
     * for right-axis index prices.
     */
    private int amountDec = 2;

    //坐标value是否需要浮动布局
    private boolean isCoordinateValueFloat = true;

    public FundFlowChartView(Context context) {
        super(context);
        init(context);
    }

    public FundFlowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public FundFlowChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Creates the lists and the paints from theme attributes, reserves the bottom strip for the
     * date row and installs the long-press handler. Every constructor runs it, so the padding read
     * here is the padding known at construction.
     */
    private void init(Context context) {
        stockLineList = new ArrayList<>();
        netFundFlowLineList = new ArrayList<>();

        leftColor = UIUtils.getColorByAttr(context, R.attr.hshk_net_fund_flow_line);
        rightColor = UIUtils.getColorByAttr(context, R.attr.hshk_stock_line);

        leftPaint = new Paint();
        leftPaint.setStyle(Paint.Style.STROKE);
        leftPaint.setColor(leftColor);
        leftPaint.setAntiAlias(true);
        leftPaint.setStrokeWidth(UIUtils.dp2px(context, 1));

        rightPaint = new Paint();
        rightPaint.setStyle(Paint.Style.STROKE);
        rightPaint.setColor(rightColor);
        rightPaint.setAntiAlias(true);
        rightPaint.setStrokeWidth(UIUtils.dp2px(context, 1));


        //坐标系画笔
        textPaint = new Paint();
        textPaint.setTextSize(UIUtils.sp2px(context, 12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(UIUtils.getColorByAttr(context, R.attr.hshk_fund_coordinate_text));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(UIUtils.dp2px(context, 1));

        coordinatePaint = new Paint();
        coordinatePaint.setStyle(Paint.Style.FILL);
        coordinatePaint.setColor(UIUtils.getColorByAttr(context, R.attr.hshk_fund_coordinate_line));
        coordinatePaint.setAntiAlias(true);
        coordinatePaint.setStrokeWidth(UIUtils.dp2px(context, 1));

        //十字光标参数
        crossLineColor = UIUtils.getColorByAttr(context, R.attr.hshk_fund_cross_line);
        crossLineBgColor = UIUtils.getColorByAttr(context, R.attr.hshk_fund_cross_line_bg);
        crossLineTextColor = UIUtils.getColorByAttr(context, R.attr.hshk_fund_cross_line_text);
        crossLineTimeTextColor = UIUtils.getColorByAttr(context, R.attr.hshk_fund_cross_line_time_text);

        crossLinePaint = new Paint();
        crossLinePaint.setTextSize(UIUtils.sp2px(context, 12));
        crossLinePaint.setStyle(Paint.Style.FILL);
        crossLinePaint.setColor(crossLineColor);
        crossLinePaint.setAntiAlias(true);
        crossLinePaint.setStrokeWidth(UIUtils.dp2px(context, 1));

        int tmpTextWidth = (int) textPaint.measureText("#.###") + 1;
        start = getPaddingLeft();
        // With isCoordinateValueFloat true, start and end equal the plain paddings and labels are
        // drawn over the plot. Otherwise each side reserves the width of a sample label plus 1 px.
        start = getPaddingLeft() + (isCoordinateValueFloat ? 0 : tmpTextWidth);
        end = getPaddingEnd() + (isCoordinateValueFloat ? 0 : tmpTextWidth);

        // The bottom margin is one text line height, rounded to the nearest pixel, plus the bottom
        // padding; drawDate writes into this strip.
        bottom = (int) (UIUtils.getPaintHeight(textPaint) + 0.5f) + getPaddingBottom();

        if (context instanceof Intercept) {
            mIntercept = (Intercept) context;
        }

        // A long press shows the crosshair at the position recorded on ACTION_DOWN and passes
        // false to the host's setNeedIntercept. Returning true consumes the long click.
        setOnLongClickListener(v -> {
            isCrossLineShown = true;
            postInvalidate();
            setNeedIntercept(false);
            return true;
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }

    /**
     * Grid first so the curves draw over it; crosshair last so its labels and tooltip cover the
     * curves.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawCoordinate(canvas);
        drawStockLine(canvas);
        drawNetFundFlowLine(canvas);
        if (isCrossLineShown) {
            drawCrossLine(canvas);
        }
    }

    /**
     * Labels step evenly from max down to min. Example with leftMax 100 and leftMin 0:
     * leftEachValue is 25, so the left labels read 100, 75, 50, 25, 0 from top to bottom.
     */
    private void drawCoordinate(Canvas canvas) {
        int top = getPaddingTop();
        int startX = getPaddingLeft();

        //平均分布在5个点上
        float eachBlockHeight = (height - top - bottom) / (float) (ROWS - 1);
        // Truncated to whole pixels, so the vertical lines and date positions use the same
        // spacing, and the last line can fall less than 4 px short of width - end.
        int eachBlockWidth = (int) ((width - start - end) / (float) (COLS - 1));

        double leftEachValue = Math.abs(leftMaxValue - leftMinValue) / (ROWS - 1);
        double rightEachValue = Math.abs(rightMaxValue - rightMinValue) / (ROWS - 1);

        int eachRightTextBaseX = UIUtils.dp2px(getContext(), 2);

        /*
            左资金流
            步长四个 5个坐标
         */
        for (int i = 0; i < ROWS; i++) {
            // Row 0 gets no horizontal line; rows 1 to 4 are drawn, and the last sits on the
            // bottom edge of the plot.
            if (i != 0) { //不是第一行，需要铺满
                canvas.drawLine(start, top + eachBlockHeight * i,
                        width - end, top + eachBlockHeight * i, coordinatePaint);
            }

            //左侧资金流(左中右上、左右下、左中右下)
            String leftValue = NumberUtils.format2ChinaHKKeepZero(leftMaxValue - (leftEachValue * i), amountDec, true);
            //右侧股指
            String rightValue = QuoteUtils.getPrice(rightMaxValue - (i * rightEachValue), dec);
            //获取文本宽度，如果是变动的左右浮动布局，则在每次渲染时重新计算右侧文字
            if (isCoordinateValueFloat) {
                // In floating mode the offset is remeasured for each row, so every right label
                // ends 2 dp left of width - end; otherwise the offset stays a fixed 2 dp.
                eachRightTextBaseX = (int) textPaint.measureText(rightValue) + UIUtils.dp2px(getContext(), 2);
            }

            if (i == 0) { //第一行
                // The top label uses the top edge as its baseline, so it sits just above the first
                // grid row, inside the top padding.
                canvas.drawText(leftValue, startX, top, textPaint);

                canvas.drawText(rightValue, width - end - eachRightTextBaseX, top, textPaint);
            } else if (i != (ROWS - 1)) { //不是最后一行
                canvas.drawText(leftValue, startX, top + eachBlockHeight * i, textPaint);

                canvas.drawText(rightValue, width - end - eachRightTextBaseX, top + eachBlockHeight * i, textPaint);
            } else { //最后一行

                // The last row prints the stored minimums directly, so the bottom label is exactly
                // the minimum rather than a value reached through four subtractions.
                leftValue = NumberUtils.format2ChinaHKKeepZero(leftMinValue, amountDec, true);
                canvas.drawText(leftValue, startX, top + eachBlockHeight * i, textPaint);

                rightValue = QuoteUtils.getPrice(rightMinValue, dec);
                canvas.drawText(rightValue, width - end - eachRightTextBaseX, top + eachBlockHeight * i, textPaint);
            }
        }


        //绘制x轴方向的竖线
        for (int i = 0; i < COLS; i++) {
            canvas.drawLine(start + (eachBlockWidth * i),
                    top, start + (eachBlockWidth * i), height - bottom, coordinatePaint);
        }


        drawDate(canvas, eachBlockWidth);
    }

    /**
     * Takes five dates from the index list, or from the fund flow list when the index list is
     * empty: the first, three evenly stepped ones and the last. The step is size / 4, rounded up
     * only when size is 12 or more. Example: size 13 gives step 4 and indices 0, 4, 8, 12, 12;
     * size 10 gives step 2 and indices 0, 2, 4, 6, 9.
     */
    private void drawDate(Canvas canvas, int eachBlockWidth) {
        List<FundFlowData> originList = stockLineList.size() > 0 ? stockLineList : netFundFlowLineList;
        int size = originList.size();
        int num = size / 4;
        if (size >= 12 && size % 4 > 0) {
            num++;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.CHINA);
        for (int i = 0; i < COLS; i++) {
            // Each label is guarded separately. With an empty list, get throws and the exception
            // is logged, so no dates are drawn but the rest of the chart still renders.
            try {
                int index = i == 0 ? 0 : i == (COLS -1) ? size - 1 : num * i;
                Date date = DateTimeUtils.getDate2(originList.get(index).time);

                String text = sdf.format(date);

                float startX;
                // The first date is left-aligned at start and the last is right-aligned to the
                // fourth column line; the middle ones are centered on their lines. The baseline is
                // the view's bottom edge.
                if (i == 0) {
                    startX = 0;
                } else if (i == 4) {
                    startX = eachBlockWidth * 4 - (textPaint.measureText(text));
                } else {
                    startX = eachBlockWidth * i - (textPaint.measureText(text) / 2f);
                }
                canvas.drawText(text, start + startX, height, textPaint);
            } catch (Exception e) {
                LogUtils.DEBUG.e("FundFloatChartView", "绘制底部日期异常：" + e.toString());
            }
        }
    }


    private void drawStockLine(Canvas canvas) {
        drawCurve(canvas, stockLineList, rightMaxValue, rightMinValue, rightPaint);
    }

    private void drawNetFundFlowLine(Canvas canvas) {
        drawCurve(canvas, netFundFlowLineList, leftMaxValue, leftMinValue, leftPaint);
    }

    /**
     * Builds one path through the points in list order, moving to the first and joining the rest
     * with straight segments; an empty list yields an empty path. NaN prices are not skipped here,
     * because calculateXY places them on the bottom edge.
     */
    private void drawCurve(Canvas canvas, List<FundFlowData> dataList, double maxValue, double minValue, Paint paint) {
        Path path = new Path();
        PointF pointF = new PointF();

        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            double price = dataList.get(i).price;

            calculateXY(price, i, maxValue, minValue, pointF);

            if (i == 0) {
                path.moveTo(pointF.x, pointF.y);
            } else {
                path.lineTo(pointF.x, pointF.y);
            }
        }

        canvas.drawPath(path, paint);
    }

    private void calculateXY(double price, int index, double maxValue, double minValue, PointF pointF) {
        int realHeight = (height - getPaddingTop() - bottom);

        float x = (float) (start + index * getLineWidth());
        // Maps price linearly so that maxValue lands on the top padding and minValue on the bottom
        // of the plot. Example: top 10, realHeight 200, range 0 to 100 and price 75 give y = 10 +
        // 200 × 0.25 = 60. The range is never zero, since the defaults differ and calculateMaxMin
        // widens flat data.
        float y = (float) (getPaddingTop() + (Double.isNaN(price) ? realHeight : realHeight * (1 - (price - minValue) / (maxValue - minValue))));

        pointF.set(x, y);
    }

    /**
     * 绘制光标
     *
     * @param canvas 画布
     */
    private void drawCrossLine(Canvas canvas) {
        int realHeight = (height - getPaddingTop() - bottom);
        int realWidth = (width - start - end);
        int top = getPaddingTop();
        float originX = moveX;
        originX = originX <= start ? start : (originX >= width - end ? (width - end) : originX);
        float originY = moveY;
        originY = originY <= top ? top : (originY >= height - bottom ? height - bottom : originY);
        // Clamping keeps the crosshair inside the plot. The index is the floor of the distance
        // divided by the point spacing, so the vertical line snaps to the nearest point at or left
        // of the finger. Example: spacing 50 and originX - start = 120 give index 2, drawn at
        // start + 100.
        int currentIndex = (int) ((originX - start) / getLineWidth());

        //竖线对齐到最近的数据点
        float newX = start + currentIndex * getLineWidth();

        float top_offset_text = 5f;
        float radius = 5f;

        // The axis readouts invert calculateXY for the clamped Y, so a finger halfway down shows
        // the midpoint of each range rather than a data value.
        String leftContent = NumberUtils.format2ChinaHKKeepZero(leftMinValue + (leftMaxValue - leftMinValue)
                * (1 - (originY - getPaddingTop()) / (float) realHeight), amountDec, true);
        String rightContent = QuoteUtils.getPrice(rightMinValue + (rightMaxValue - rightMinValue)
                * (1 - (originY - getPaddingTop()) / (float) realHeight), dec);

        float textHeight = UIUtils.getPaintHeight(textPaint);
        float leftTextWidth = textPaint.measureText(leftContent);
        float rightTextWidth = textPaint.measureText(rightContent);
        float tooltipWidth = UIUtils.dp2px(getContext(), 150);
        float tooltipHeight = UIUtils.dp2px(getContext(), 60);
        float tooltip_move_distance = UIUtils.dp2px(getContext(), 45);
        float padding = UIUtils.dp2px(getContext(), 8);

        /*
            draw Line
         */
        crossLinePaint.setColor(crossLineColor);
        canvas.drawLine(start, originY,
                width - end, originY, crossLinePaint);
        canvas.drawLine(newX, top,
                newX, height - bottom, crossLinePaint);

        /*
            draw text coordinate bg
         */
        crossLinePaint.setColor(crossLineBgColor);
        canvas.drawRoundRect(start, originY - textHeight / 2f - top_offset_text,
                start + leftTextWidth + top_offset_text,
                originY + textHeight / 2f + top_offset_text,
                radius, radius, crossLinePaint);
        canvas.drawRoundRect(width - end - top_offset_text - rightTextWidth,
                originY - textHeight / 2f - top_offset_text,
                width - end, originY + textHeight / 2f + top_offset_text, radius, radius, crossLinePaint);
        /*
            draw text coordinate
         */
        crossLinePaint.setColor(crossLineTextColor);
        canvas.drawText(leftContent, start + top_offset_text,
                originY + textHeight / 4 + top_offset_text, crossLinePaint);
        canvas.drawText(rightContent, width - end - rightTextWidth,
                originY + textHeight / 4f + top_offset_text, crossLinePaint);

        /*
            draw tooltip
         */
        RectF tooltip = new RectF();
        // The tooltip goes on the side away from the finger, offset by 45 dp: a touch in the right
        // half puts it on the left, and a touch in the left half puts it on the right.
        if (originX >= start + realWidth / 2f) { //需要显示在左侧
            tooltip.left = originX - tooltip_move_distance - tooltipWidth;
            tooltip.right = originX - tooltip_move_distance;
        } else { //显示在右侧
            tooltip.left = originX + tooltip_move_distance;
            tooltip.right = originX + tooltip_move_distance + tooltipWidth;
        }

        // Normally the tooltip's bottom edge sits at the finger's Y. When originY is at most
        // tooltipHeight, the tooltip starts at the top padding instead and extends down by
        // tooltipHeight.
        if (originY <= tooltipHeight) { //显示在下方
            tooltip.top = top;
        } else {
            tooltip.top = originY - tooltipHeight;
        }

        if (originY <= tooltipHeight) { //显示在下方
            tooltip.bottom = top + tooltipHeight;
        } else { //bottom
            tooltip.bottom = originY;
        }

        // Values come from the snapped index, and an index beyond a shorter list gives 0. The date
        // comes from the index list first and falls back to the fund flow list.
        double leftValue = netFundFlowLineList.size() > currentIndex ? netFundFlowLineList.get(currentIndex).price : 0;
        double rightValue = stockLineList.size() > currentIndex ? stockLineList.get(currentIndex).price : 0;
        // A NaN fund flow shows as "--", and positive values get a leading "+". BUtils.getColor
        // then picks the text color from leftValue.
        String leftInfo = Double.isNaN(leftValue) ? "--" : ((leftValue > 0 ? "+" : "") + NumberUtils.format2ChinaHKKeepZero(leftValue, amountDec, true));
        String rightInfo = QuoteUtils.getPrice(rightValue, dec);
        String time = stockLineList.size() > currentIndex ? stockLineList.get(currentIndex).time :
                (netFundFlowLineList.size() > currentIndex ? netFundFlowLineList.get(currentIndex).time : "");
        String dateString = new SimpleDateFormat("yyyy/MM/dd E", Locale.CHINA).format(DateTimeUtils.getDate2(time));

        crossLinePaint.setColor(crossLineBgColor);
        canvas.drawRoundRect(tooltip, 5, 5, crossLinePaint);

        //时间部分
        crossLinePaint.setColor(crossLineTimeTextColor);
        float halfLineTextWidth = crossLinePaint.measureText(dateString);
        // Three text rows sit at one third, two thirds and the full tooltip height, each raised by
        // the 8 dp padding. The date is centered, and the value texts are right-aligned against
        // the right padding.
        canvas.drawText(dateString, tooltip.left + (tooltipWidth - halfLineTextWidth) / 2f, tooltip.top + tooltipHeight / 3f - padding, crossLinePaint);

        //详细信息
        float leftPaddingX = tooltip.left + padding;
        float three_one_y = tooltipHeight / 3f;
        crossLinePaint.setColor(crossLineTextColor);
        canvas.drawText(UIUtils.getString(getContext(), R.string.hshk_net_fund_flow), leftPaddingX, tooltip.top + three_one_y * 2 - padding, crossLinePaint);
        canvas.drawText(UIUtils.getString(getContext(), R.string.hshk_hsi), leftPaddingX, tooltip.top + three_one_y * 3 - padding, crossLinePaint);

        float infoTextWidth = crossLinePaint.measureText(leftInfo);
        crossLinePaint.setColor(BUtils.getColor(getContext(), leftValue));
        canvas.drawText(leftInfo, tooltip.right - infoTextWidth - padding, tooltip.top + three_one_y * 2 - padding, crossLinePaint);

        infoTextWidth = crossLinePaint.measureText(rightInfo);
        crossLinePaint.setColor(crossLineTimeTextColor);
        canvas.drawText(rightInfo, tooltip.right - infoTextWidth - padding, tooltip.top + three_one_y * 3 - padding, crossLinePaint);
    }

    /**
     * ACTION_DOWN always records the position, which is where a later long press shows the
     * crosshair. Moves update it only while the crosshair is shown. Up or cancel hides the
     * crosshair and passes true to the host. Calling super keeps View's own press handling, which
     * is what fires the long-click listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            moveX = event.getX();
            moveY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (isCrossLineShown) {
                moveX = event.getX();
                moveY = event.getY();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isCrossLineShown = false;
            setNeedIntercept(true);
        }
        postInvalidate();
        return super.onTouchEvent(event);
    }

    private void setNeedIntercept(boolean b) {
        if (mIntercept != null) {
            mIntercept.setNeedIntercept(b);
        }
    }


    /**
     * Only the paints change here; the new colors appear on the next redraw.
     */
    public void setColors(int leftColor, int rightColor) {
        this.leftColor = leftColor;
        this.rightColor = rightColor;

        leftPaint.setColor(leftColor);
        rightPaint.setColor(rightColor);
    }

    /**
     * Copies the given list, so later changes to the caller's list itself do not reach the chart;
     * a null argument throws from addAll. When the extremes are still the sentinels, no non-NaN
     * price was found and the previous right range is kept. In non-floating mode, the right margin
     * is sized to the formatted maximum.
     */
    public void setStockLineList(List<FundFlowData> stockLineList) {
        this.stockLineList.clear();
        this.stockLineList.addAll(stockLineList);

        double[] maxMin = calculateMaxMin(this.stockLineList);
        if (maxMin[0] != -Double.MAX_VALUE) {
            rightMaxValue = maxMin[0];
        }
        if (maxMin[1] != Double.MAX_VALUE) {
            rightMinValue = maxMin[1];
        }
        if (!isCoordinateValueFloat) {
            end = getPaddingEnd() + (int) textPaint.measureText(QuoteUtils.getPrice(rightMaxValue, dec)) + 1;
        }
        postInvalidate();
    }

    /**
     * Mirrors setStockLineList for the left axis; in non-floating mode, the left margin is sized
     * to the formatted maximum.
     */
    public void setNetFundFlowLineList(List<FundFlowData> netFundFlowLineList) {
        this.netFundFlowLineList.clear();
        this.netFundFlowLineList.addAll(netFundFlowLineList);

        double[] maxMin = calculateMaxMin(this.netFundFlowLineList);
        if (maxMin[0] != -Double.MAX_VALUE) {
            leftMaxValue = maxMin[0];
        }
        if (maxMin[1] != Double.MAX_VALUE) {
            leftMinValue = maxMin[1];
        }
        String maxStr = NumberUtils.format2ChinaHKKeepZero(leftMaxValue, amountDec, true);
        if (!isCoordinateValueFloat) {
            start = getPaddingLeft() + (int) textPaint.measureText(maxStr) + 1;
        }
        postInvalidate();
    }

    /**
     * Returns {max, min} over the non-NaN prices. For empty or all-NaN input they stay
     * -Double.MAX_VALUE and Double.MAX_VALUE, which the setters treat as no data.
     */
    private double[] calculateMaxMin(List<FundFlowData> dataList) {
        double maxValue = -Double.MAX_VALUE;
        double minValue = Double.MAX_VALUE;
        for (FundFlowData tmpData : dataList) {
            if (Double.isNaN(tmpData.price)) {
                continue;
            }

            maxValue = Math.max(maxValue, tmpData.price);
            minValue = Math.min(minValue, tmpData.price);
        }

        // A flat series is widened by half its size each way (by 1 when it is zero) so the divide
        // in calculateXY has a range. Example: all 50 gives 75 down to 25.
        if (maxValue == minValue) { //最大值和最小值一样
            double tmpValue = maxValue == 0 ? 1 : maxValue / 2;
            maxValue += Math.abs(tmpValue);
            minValue -= Math.abs(tmpValue);
        }
        return new double[]{maxValue, minValue};
    }

    /**
     * Returns the horizontal distance between neighbouring points, shared by both curves and based
     * on the longer list. Example: a plot width of 400 with 5 points gives 100. With one point or
     * none it returns the full plot width, so a single point sits at start.
     */
    private float getLineWidth() {
        int num = Math.max(netFundFlowLineList.size(), stockLineList.size()) - 1;
        float realWidth = width - start - end;

        return num > 0 ? (realWidth / num) : realWidth;
    }
}
