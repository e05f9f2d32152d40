package com.cyvivio.app.main.market.feature;

import android.content.Context;

import com.cyvivio.R;
import com.cyvivio.app.main.market.feature.entity.BigOrderStatistics;
import com.cyvivio.app.main.market.feature.interfaces.IGetCyvivioSelectionTitleListener;

import net.valvarex.quote.chart.NewIndexMathTool;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers of the feature pages: one-shot hand-offs between screens (held per thread, i.e.
 * the main thread), the K-line cycle of a quote K-line type, the indicators of a futures/index
 * signal type, and unit scaling.
 */
public final class FeatureUtils {

    /** The big-order statistics list handed from the statistics page to the fund flow page. */
    public static final ThreadLocal<List<BigOrderStatistics>> BOStatsTl = new ThreadLocal<>();

    /** Gives the smart-selection lists the title of a selection type. */
    public static final ThreadLocal<IGetCyvivioSelectionTitleListener> GetBSTitleTl = new ThreadLocal<>();

    private FeatureUtils() {
    }

    /**
     * The K-line cycle tab (its view id) for a quote K-line type: 1, 3, 5, 15, 30, 60 and 120 are
     * minute cycles, 10 the day, 11 the week and 20 the month. Anything else opens the day K-line.
     */
    public static int getKlineCycleIdBy(int klineType) {
        switch (klineType) {
            case 1:
                return R.id.chart_1minute_k;
            case 3:
                return R.id.chart_3minute_k;
            case 5:
                return R.id.chart_5minute_k;
            case 15:
                return R.id.chart_15minute_k;
            case 30:
                return R.id.chart_30minute_k;
            case 60:
                return R.id.chart_60minute_k;
            case 120:
                return R.id.chart_120minute_k;
            case 11:
                return R.id.chart_week_k;
            case 20:
                return R.id.chart_month_k;
            default:
                return R.id.chart_day_k;
        }
    }

    /**
     * The name of the K-line cycle of a quote K-line type (see getKlineCycleIdBy), "日线" for any
     * other type.
     */
    public static String getCycleNameBy(Context context, int klineType) {
        switch (klineType) {
            case 1:
                return UIUtils.getString(context, R.string.chart_1minute2);
            case 3:
                return UIUtils.getString(context, R.string.chart_3minute2);
            case 5:
                return UIUtils.getString(context, R.string.chart_5minute2);
            case 15:
                return UIUtils.getString(context, R.string.chart_15minute2);
            case 30:
                return UIUtils.getString(context, R.string.chart_30minute2);
            case 60:
                return UIUtils.getString(context, R.string.chart_60minute2);
            case 120:
                return UIUtils.getString(context, R.string.chart_120minute2);
            case 11:
                return "周线";
            case 20:
                return "月线";
            default:
                return "日线";
        }
    }

    /**
     * The label of a fund-flow cycle of days: "今日" for 1 day, "N日" otherwise.
     */
    public static String getCycleName(int cycle) {
        return cycle <= 1 ? "今日" : cycle + "日";
    }

    /**
     * The main-chart indicator a futures/index signal of this type comes from: type 2 signals are
     * low-buy/high-sell points, the others colour changes of the trend line.
     */
    public static String getIndexIdBy(int indexType) {
        switch (indexType) {
            case 2:
                return NewIndexMathTool.SKILL_ZTSQ;
            case 3:
                return NewIndexMathTool.SKILL_SJNX;
            default:
                return NewIndexMathTool.SKILL_QSGZ;
        }
    }

    /**
     * The sub-chart indicators shown with a futures/index signal of this type.
     */
    public static List<String> getSubSkills(int indexType) {
        List<String> list = new ArrayList<>(2);
        list.add(NewIndexMathTool.SKILL_VOL);
        list.add(NewIndexMathTool.SKILL_MACD);
        return list;
    }

    /**
     * value in units of unit (e.g. 10000 for 万); NaN stays NaN, a unit of 0 or less leaves the
     * value as it is.
     */
    public static double formatValue(double value, long unit) {
        if (unit <= 0) {
            return value;
        }
        return value / unit;
    }
}
