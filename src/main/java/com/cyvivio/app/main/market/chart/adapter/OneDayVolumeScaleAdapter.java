/*
 * Labels the left axis of a one-day volume histogram with three values derived from a maximum
 * volume set by the caller: the maximum at the top tick, zero at the bottom and half the maximum
 * at the middle. All other ticks, the right axis and the x axis are blank. Volumes pass through
 * BUtils.formatVolume with the configured decimal places.
 */
package com.cyvivio.app.main.market.chart.adapter;

import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.NumberUtils;

import java.util.List;

import net.valvarex.quote.chart.layer.Coordinates;
import net.valvarex.quote.chart.layer.Histogram;

/**
 * 类描述：分时成交量刻度配置
 */
public class OneDayVolumeScaleAdapter extends Coordinates.CoordinateScaleAdapter<Histogram.HistogramBean> {
    private final int dec;
    /**
     * Raw maximum volume kept as text; setMaxVolume must supply it before labels are drawn.
     */
    private String maxVolume;

    public OneDayVolumeScaleAdapter(int dec) {
        this.dec = dec;
    }

    /**
     * @param dataList    数据源
     * @param drawPointIndex   开始绘制的点索引
     * @param showPointNums    显示的点数量
     * @param scalePosition    坐标轴上数值的索引
     * @param totalYScaleRulerNum y轴数值总数
     */
    @Override
    public String getYLeftScaleString(List<Histogram.HistogramBean> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleRulerNum) {
        String out;
        try {
            if (scalePosition == 0) {
                // 最上面
                out = getMaxVolume();
            } else if (scalePosition == totalYScaleRulerNum - 1) {
                //最下面
                out = "0";
            } else if (scalePosition == totalYScaleRulerNum / 2) {
                double max;
                // Half the maximum is computed as a double and passed back as text, so "1000"
                // becomes "500.0" before formatting.
                max = NumberUtils.toDouble(maxVolume) / 2;
                out = BUtils.formatVolume(dec, max + "");
            } else {
                // 其他
                out = "";
            }
        } catch (Exception e) {
            // A parsing or formatting failure prints the stack trace and leaves the tick blank.
            out = "";
            e.printStackTrace();
        }
        return out;
    }

    private String getMaxVolume() {
        return BUtils.formatVolume(dec, maxVolume);
    }


    public void setMaxVolume(String out) {
        this.maxVolume = out;
    }

    @Override
    public String getXBottomScaleString(List<Histogram.HistogramBean> dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalXScaleNum) {
        return "";
    }


    @Override
    protected int getYLeftScaleColor(List<Histogram.HistogramBean> dataList, int drawPointIndex, int showPointNums, int scaleIndex, int totalYScaleNum) {
        // Returns the same Integer.MAX_VALUE for every tick, regardless of the data.
        return Integer.MAX_VALUE;
    }

    @Override
    public String getYRightScaleString(List<Histogram.HistogramBean> dataList, int drawPointIndex, int showPointNums, int scaleIndex, int totalYScaleNum) {
        return "";
    }
}
