/*
 * Supplies axis labels for a five-day chart from lists the caller sets in advance: value lists for
 * the left and right y axes, and timestamps for the x axis. Each label method reads these stored
 * lists rather than the data list it is passed, so setLeft, setRight and setTimeMills must be
 * called before drawing. A missing list or an out-of-range tick gives an empty label.
 */
package com.cyvivio.app.main.market.chart.adapter;

import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.NumberUtils;

import java.util.Date;
import java.util.List;

import net.valvarex.quote.chart.layer.Coordinates;

/**
 * 类描述：五日k线scale
 */
public class BigChartFiveDayScaleAdapter extends Coordinates.CoordinateScaleAdapter {
    private List<String> left = null;
    private List<String> right = null;
    private List<Long> timeMills = null;
    /**
     * Decimal places passed to NumberUtils.format for both y axes.
     */
    private int dec;

    public BigChartFiveDayScaleAdapter(int dec) {
        this.dec = dec;
    }

    /**
     * @param dataList         数据源
     * @param drawPointIndex   开始绘制的点索引
     * @param showPointNums    显示的点数量
     * @param scalePosition    坐标轴上数值的索引
     * @param totalYScaleNum y轴数值总数
     */
    @Override
    public String getYLeftScaleString(List dataList, int drawPointIndex, int showPointNums, int scalePosition,
                                      int totalYScaleNum) {
        String out;
        try {
            // Ticks count from the top while the list is read from its end: with five entries,
            // tick 0 reads index 4 and tick 4 reads index 0. A null list or a negative index lands
            // in the catch and gives an empty label.
            int position = left.size() - 1 - scalePosition;
            out = NumberUtils.format(left.get(position), dec, true);
        } catch (Exception e) {
            out = "";
        }
        return out;
    }

    @Override
    public String getYRightScaleString(List dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
        String out = "";
        try {
            // Uses the same reversed indexing as the left axis, and the label gets a percent sign
            // appended.
            int position = right.size() - 1 - scalePosition;
            out = NumberUtils.format(right.get(position), dec, true) + "%";
        } catch (Exception e) {
            out = "";
        }
        return out;
    }

    @Override
    public String getXBottomScaleString(List dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalXScaleNum) {
        String out;
        // Spreads ticks evenly across the visible points, multiplying before dividing in integer
        // arithmetic. For example, start 0, 100 points shown, 5 ticks and tick 2 give 0 + 200 / 4
        // = 50.
        int position = drawPointIndex + scalePosition * showPointNums / (totalXScaleNum - 1);
        // A null list or a position past the stored timestamps leaves the tick blank instead of
        // throwing.
        if (timeMills != null && timeMills.size() > position) {
            out = DateTimeUtils.formatMD.format(new Date(timeMills.get(position)));
        } else {
            out = "";
        }
        return out;
    }

    public List<String> getLeft() {
        return left;
    }

    public void setLeft(List<String> left) {
        this.left = left;
    }

    public List<String> getRight() {
        return right;
    }

    public void setRight(List<String> right) {
        this.right = right;
    }

    public List<Long> getTimeMills() {
        return timeMills;
    }

    public void setTimeMills(List<Long> timeMills) {
        this.timeMills = timeMills;
    }

}
