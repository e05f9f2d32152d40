/*
 * Labels the left axis of a sub-chart from a list of strings the caller copies in. Values that
 * already carry a unit suffix are shown as they are, and the rest are formatted to dec decimal
 * places. A second list, set by setLeftValue, is handed back through getYLeftScaleValueList. The
 * setters copy into the left and right lists and the getters return copies, so later changes by
 * callers do not reach the axis; the right axis and the x axis are always blank.
 */
package com.cyvivio.app.main.market.chart.adapter;

import android.content.Context;
import android.text.TextUtils;

import net.valvarex.toolkit.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.chart.layer.Coordinates;

/**
 * 类描述：副图刻度
 */
public class SubScaleAdapter extends Coordinates.CoordinateScaleAdapter<String> {
    private List<String> left = null;
    private List<String> right = null;
    private List<String> leftValue;
    private int dec;
    private String[] units;
    private String skillType;

    public SubScaleAdapter(Context context, int marketId, int dec) {
        this.dec = dec;
        // Suffixes that mark a value as already scaled; such values skip number formatting.
        units = new String[]{"万", "亿", "萬", "億"};
        // Both lists start empty and are never replaced, so the getters and setters can rely on
        // them being non-null.
        left = new ArrayList<>();
        right = new ArrayList<>();
    }

    public SubScaleAdapter(int dec) {
        this(null, -1, dec);
    }

    /**
     * 带单位的数值原样显示，其他数值按小数位格式化
     *
     * @param dataList         数据源
     * @param drawPointIndex   开始绘制的点索引
     * @param showPointNums    显示的点数量
     * @param scalePosition    坐标轴上数值的索引
     * @param totalYScaleNum y轴数值总数
     */
    @Override
    public String getYLeftScaleString(List<String> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
        String out = "";
        if (this.left != null && this.left.size() > scalePosition) {
            // Indexed directly by tick position, so the first element labels tick 0; positions
            // past the list give an empty label.
            String value = this.left.get(scalePosition);
            // Strings containing any unit character, or K, M or B, are shown as given; empty
            // strings fall through to NumberUtils.format.
            if (!TextUtils.isEmpty(value) && (value.contains(units[0]) || value.contains(units[1]) || value.contains(units[2]) || value.contains(units[3])
                    || value.contains("K") || value.contains("M") || value.contains("B"))) {
                out = value;
            } else {
                out = NumberUtils.format(value, dec, true);
            }
        }
        return out;
    }

    @Override
    public List<String> getYLeftScaleValueList() {
        // Returns the internal list itself, which is null until setLeftValue receives a non-null
        // list.
        return leftValue;
    }

    public List<String> getLeft() {
        ArrayList<String> out = new ArrayList<>(left.size());
        out.addAll(left);
        return out;
    }

    public void setLeft(List<String> left) {
        // Clears the list before copying, so passing null empties the axis.
        this.left.clear();
        if (left != null) {
            this.left.addAll(left);
        }
    }

    public void setLeftValue(List<String> leftValue) {
        // A null argument is ignored and keeps the previous values; the list is created on first
        // use and refilled on later calls.
        if (leftValue != null) {
            if (this.leftValue == null) {
                this.leftValue = new ArrayList<>();
            }
            this.leftValue.clear();
            this.leftValue.addAll(leftValue);
        }
    }

    @Override
    public String getYRightScaleString(List<String> dataList, int drawPointIndex, int showPointNums, int scaleIndex, int totalYScaleNum) {
        return "";
    }

    public List<String> getRight() {
        ArrayList<String> out = new ArrayList<>(right.size());
        out.addAll(right);
        return out;
    }

    public void setRight(List<String> right) {
        this.right.clear();
        if (right != null) {
            this.right.addAll(right);
        }
    }

    public void setSkillType(String skillType) {
        this.skillType = skillType;
    }

    @Override
    public String getXBottomScaleString(List<String> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalXScaleNum) {
        String value = "";
        return value;
    }

    @Override
    protected int getYLeftScaleColor(List<String> dataList, int drawPointIndex, int showPointNums, int scaleIndex, int totalYScaleNum) {
        return Integer.MAX_VALUE;
    }
}
