/*
 * Labels a one-day chart's axes from stored price and percent lists and from market trading hours.
 * The left y axis reads setLeft's list in reverse, and the right y axis reads setRight's list with
 * a percent sign appended. The x axis shows the opening time at the first tick and the closing
 * time at the last. Those minutes come from the trade-time entry for tradeTimeId when MarketUtils
 * finds one, otherwise from the market's own info, and are turned into clock times on the current
 * trade day.
 */
package com.cyvivio.app.main.market.chart.adapter;

import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.SymbolOCTime;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.NumberUtils;

import java.util.List;

import net.valvarex.quote.chart.layer.Coordinates;

/**
 * 类描述：分时刻度配置
 */
public class BigChartOneDayScaleAdapter extends Coordinates.CoordinateScaleAdapter {
    private List<String> left = null;
    private List<String> right = null;
    private int stockType;
    private int marketId;
    private int tradeTimeId;
    private int dec;

    public BigChartOneDayScaleAdapter(int marketId, int tradeTimeId, int dec) {
        this.marketId = marketId;
        this.tradeTimeId = tradeTimeId;
        this.dec = dec;
        // The stock type is derived from the market id once; setStockType can replace it.
        this.stockType = Stocks.getStockType(marketId);
    }

    @Override
    public String getYLeftScaleString(List dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
        // The size check guards the reversed index: with five values, tick 0 reads index 4.
        if (this.left != null && this.left.size() > scalePosition) {
            return NumberUtils.format(this.left.get(left.size() - 1 - scalePosition), dec, true);
        } else {
            return "";
        }
    }

    @Override
    public String getYRightScaleString(List dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
        if (this.right != null && this.right.size() > scalePosition) {
            String out;
            // Ticks 3 and 4 read indices 1 and 0, and ticks 0 and 1 read the two indices counted
            // back from the size of the left list. Any other tick reads its own index.
            if (scalePosition == 0) {
                out = net.valvarex.toolkit.NumberUtils.format(this.right.get(left.size() - 1), dec, true) + "%";
            } else if (scalePosition == 1) {
                out = net.valvarex.toolkit.NumberUtils.format(this.right.get(left.size() - 2), dec, true) + "%";
            } else if (scalePosition == 3) {
                out = net.valvarex.toolkit.NumberUtils.format(this.right.get(1), dec, true) + "%";
            } else if (scalePosition == 4) {
                out = net.valvarex.toolkit.NumberUtils.format(this.right.get(0), dec, true) + "%";
            } else {
                out = net.valvarex.toolkit.NumberUtils.format(this.right.get(scalePosition), dec, true) + "%";
            }
            return out;
        } else {
            return "";
        }
    }

    @Override
    public String getXBottomScaleString(List dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalXScaleNum) {
        String state = "";
        if (scalePosition == 0) {
            state = getTime(true);
        } else if (scalePosition == totalXScaleNum - 1) {
            state = getTime(false);
        } else {
            // Inner ticks defer to getOtherIndexTime, which a subclass can override to add labels.
            state = getOtherIndexTime(scalePosition);
        }
        return state;
    }

    /**
     * 根据表态时间和交易星期获取底部时间
     *
     * @param isOpen 开盘OR收盘
     */
    protected String getTime(boolean isOpen) {
        MarketInfo marketInfo = MarketUtils.get(BUtils.getApp(), marketId);
        SymbolOCTime oc = MarketUtils.getTradeTime(BUtils.getApp(),tradeTimeId);
        // Fallback label used when MarketUtils has no info for this market.
        String time = "9:30";
        if (marketInfo != null) {
            int timeZone = marketInfo.timeZone;
            // A trade-time entry takes precedence over the market's own open and close minutes.
            if(oc != null) {
                if (isOpen) {
                    time = getTime(oc.getFirstOpen(), marketInfo.getCurrentTradeDay(), timeZone);
                } else {
                    time = getTime(oc.getLastClose(), marketInfo.getCurrentTradeDay(), timeZone);
                }
            }else {
                if (isOpen) {
                    time = getTime(marketInfo.getFirstOpen(), marketInfo.getCurrentTradeDay(), timeZone);
                } else {
                    time = getTime(marketInfo.getLastClose(), marketInfo.getCurrentTradeDay(), timeZone);
                }
            }
        }
        return time;
    }

    private String getTime(int minutes, String date, int timeZone) {
        // Adds the minutes since the trade day's start and the time-zone hours, both in
        // milliseconds, then formats as HH:mm. For example, 570 minutes and zone 8 give 34,200,000
        // + 28,800,000 ms past the start of the date.
        return DateTimeUtils.convertToDate(DateTimeUtils.getDate(date) + (minutes * 60 * 1000 + timeZone * 60 * 60 * 1000), "HH:mm");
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

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    /**
     * 只显示第一个和最后一个index的时间，其他index都是空串
     */
    protected String getOtherIndexTime(int scalePosition) {
        return "";
    }

    @Override
    protected int getYLeftScaleColor(List dataList, int drawPointIndex, int showPointNums, int scalePosition, int totalYScaleNum) {
        // Returns Integer.MAX_VALUE for every tick, regardless of the data.
        return Integer.MAX_VALUE;
    }
}
