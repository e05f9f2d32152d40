/*
 * Converts indicator and candle data received as JSON into chart model objects. getIndexResult
 * parses an indicator string into a KlineIndexBean, then turns each line into an IndexCellBean
 * through getIndexCell: metadata is copied, and up to four numeric series, capped at
 * INVALID_VALUE, plus text labels are filled. Each line's first series is also gathered into
 * IndexResult.results. getCandleLineBean builds one candle from positional JSON arrays, and
 * getTimeMills collects candle timestamps. Period-code constants and getIndexKlineType map
 * external K-line codes onto those constants.
 */
package com.cyvivio.app.main.market.chart.utils;

import android.text.TextUtils;

import com.cyvivio.common.BUtils;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.util.AppManager;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.chart.IndexCellBean;
import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.NewIndexMathTool;
import net.valvarex.quote.chart.entity.KlineIndexBean;
import net.valvarex.quote.chart.layer.CandleLine;

import org.json.JSONArray;

public class IndexMathTool extends NewIndexMathTool {
    /**
     * Both display names are fetched from AppManager once, when the class loads.
     */
    public static final String SKILL_DXCP = AppManager.INSTANCE.getIndexName("dxcz");
    public static final String SKILL_ZXCP = AppManager.INSTANCE.getIndexName("zxcz");

    /**
     * 指标数据中表示没有数据的很大的值，超过该值的数据按该值处理
     */
    public static final double INVALID_VALUE = 140737488355327.0;

    public static final String[] DEFAULT_MAIN_SKILLS = new String[] {"MA"};
    public static final String[] DEFAULT_SUB_SKILLS = new String[0];

    public static final String[] BIG_STRATEGY_MAIN_SKILLS = new String[] {"四季牛熊"};
    public static final String[] BIG_STRATEGY_SUB_SKILLS = new String[] {"核心风口", "龙头高度", "赚钱效应"};

    public static IndexResult getIndexResult(String result) {
        IndexResult indexResult;
        // A null or empty string yields a bare IndexResult with no skill type, lines or results
        // set.
        if (result != null && !"".equals(result)) {
            KlineIndexBean indexBean = new KlineIndexBean();
            // The second argument to fromJsonString comes from ThemeUtil.isTW for the application
            // context.
            indexBean.fromJsonString(result, ThemeUtil.isTW(BUtils.getApp()));
            String skillType = indexBean.IndexName;
            ArrayList<KlineIndexBean.IndexLines> lines = indexBean.Lines;
            int size = lines.size();
            double[][] results = new double[size][];
            indexResult = new IndexResult();
            indexResult.setSkillType(skillType);
            indexResult.lines = new ArrayList<>(size);
            for (int i=0; i<size; i++) {
                KlineIndexBean.IndexLines indexLines = lines.get(i);
                IndexCellBean indexCellBean = getIndexCell(indexLines);
                indexResult.lines.add(indexCellBean);
                // Stores a reference to the line's values1 array rather than a copy, so results
                // and lines share the same data.
                results[i] = indexCellBean.values1;
            }
            indexResult.results = results;
        } else {
            indexResult = new IndexResult();
        }

        return indexResult;
    }

    private static IndexCellBean getIndexCell(KlineIndexBean.IndexLines lines) {
        List<KlineIndexBean.IndexLineData> lineData = lines.Data;
        // Lines without data points return an IndexCellBean with none of the line's metadata
        // copied.
        if (lineData == null || lineData.size() == 0) {
            return new IndexCellBean();
        }
        final int size = lineData.size();
        IndexCellBean bean = new IndexCellBean();
        double[] values1 = new double[size];
        double[] values2 = new double[size];
        double[] values3 = new double[size];
        double[] values4 = new double[size];
        String[] valueTexts = new String[size];

        bean.LName = lines.LName;
        bean.LType = lines.LType;
        bean.LTypeEx = lines.LTypeEx;
        bean.DStyle = lines.DStyle;
        bean.LColor = lines.LColor;
        bean.LThick = lines.LThick;
        bean.EData = lines.EData;
        bean.ValueNum = lines.ValueNum;
        bean.Kind = lines.Kind;
        bean.LWidth = lines.LWidth;
        bean.indexName = lines.indexName;

        // These live outside the loop, so if a conversion throws partway through, that point keeps
        // whatever was last assigned: the previous point's values, or 0 and "" for the first
        // point.
        double value1 = 0;
        double value2 = 0;
        double value3 = 0;
        double value4 = 0;
        String valueText = "";
        for (int i=0; i<size; i++) {
            KlineIndexBean.IndexLineData data = lineData.get(i);
            try {
                value1 = NumberUtils.toDouble(data.Value1);
                value1 = checkValue(value1);

                // Empty Value2 to Value4 become 0.0 rather than the INVALID_VALUE cap.
                if (!TextUtils.isEmpty(data.Value2)) {
                    value2 = NumberUtils.toDouble(data.Value2);
                    value2 = checkValue(value2);
                } else {
                    value2 = 0.0;
                }
                if (!TextUtils.isEmpty(data.Value3)) {
                    value3 = NumberUtils.toDouble(data.Value3);
                    value3 = checkValue(value3);
                } else {
                    value3 = 0.0;
                }
                if (!TextUtils.isEmpty(data.Value4)) {
                    value4 = NumberUtils.toDouble(data.Value4);
                    value4 = checkValue(value4);
                } else {
                    value4 = 0.0;
                }
                if (!TextUtils.isEmpty(data.ValueText)) {
                    valueText = data.ValueText;
                } else {
                    valueText = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            values1[i] = value1;
            values2[i] = value2;
            values3[i] = value3;
            values4[i] = value4;
            valueTexts[i] = valueText;
        }

        bean.values1 = values1;
        bean.values2 = values2;
        bean.values3 = values3;
        bean.values4 = values4;
        bean.valueTexts = valueTexts;
        return bean;
    }

    public static boolean check(String skillType, String skill) {
        // Null-safe: a null skillType gives false, as does a null skill with a non-null skillType.
        return skillType != null && skillType.equals(skill);
    }

    private static double checkValue(double value) {
        // Anything at or above the cap collapses to exactly INVALID_VALUE, so one value marks
        // missing data; smaller values, negatives included, pass through.
        return value >= INVALID_VALUE ? INVALID_VALUE : value;
    }

    public static CandleLine.CandleLineBean getCandleLineBean(JSONArray jsonArray, int index, JSONArray item2) {
        CandleLine.CandleLineBean lineBean = new CandleLine.CandleLineBean();
        lineBean.setIndex(index);
        // Array layout: 0 is the time string, then 1 open, 2 high, 3 low, 4 close, 5 volume, 6
        // amount; missing or non-numeric entries become 0.
        lineBean.setOpenPrice((float) jsonArray.optDouble(1, 0));
        lineBean.setHeightPrice((float) jsonArray.optDouble(2, 0));
        lineBean.setLowPrice((float) jsonArray.optDouble(3, 0));
        lineBean.setClosePrice((float) jsonArray.optDouble(4, 0));
        lineBean.setVolume((float) jsonArray.optDouble(5, 0));
        lineBean.setAmount((float) jsonArray.optDouble(6, 0));
        // The yesterday price is taken from position 4 of item2, the same position that holds the
        // close in jsonArray.
        lineBean.setYesterdayPrice((float) item2.optDouble(4, 0));
        String time = jsonArray.optString(0);
        lineBean.setTime(time);
        // The time text is parsed with the pattern "yyyy-MM-dd HH:mm:ss"; how other layouts are
        // handled depends on DateTimeUtils.
        lineBean.setTimeMills(DateTimeUtils.getUnixTime(time, "yyyy-MM-dd HH:mm:ss"));
        return lineBean;
    }

    public static List<Long> getTimeMills(List<CandleLine.CandleLineBean> candleLineList) {
        List<Long> timeMillsList = new ArrayList<>();
        // Timestamps keep the candle order; a null or empty list gives an empty result.
        if (candleLineList != null && !candleLineList.isEmpty()) {
            for (int i=0; i<candleLineList.size(); i++) {
                timeMillsList.add(candleLineList.get(i).getTimeMills());
            }
        }
        return timeMillsList;
    }

    /** 1分钟 */
    public static final int KLTMinute = 1;
    /** 5分钟 */
    public static final int KLT5Minute = 2;
    /** 60分钟 */
    public static final int KLT60Minute = 3;
    /** 3分钟 */
    public static final int KLT3Minute = 4;
    /** 15分钟 */
    public static final int KLT15Minute = 5;
    /** 30分钟 */
    public static final int KLT30Minute = 6;
    /** 日线 */
    public static final int KLTDay = 7;
    /** 周线 */
    public static final int KLTWeek = 8;
    /** 月线 */
    public static final int KLTMonth = 9;
    /** 120分钟 */
    public static final int KLT120Minute = 10;
    /** 季线 */
    public static final int KLTSeason = 21;
    /** 年线 */
    public static final int KLTYear = 30;

    public static int getIndexKlineType(int klt) {
        // External codes 10, 11 and 20 map to day, week and month, and codes 1 to 6 map to the
        // constant of the same value. Every other code, including 7, 8, 9, 21 and 30, falls
        // through to KLT120Minute. For example, klt 20 returns 9, while an input of 10 means day
        // here even though KLT120Minute equals 10.
        if (klt == 10) {
            return KLTDay;
        } else if (klt == 11) {
            return KLTWeek;
        } else if (klt == 20) {
            return KLTMonth;
        }

        if (klt == 1) { // 1分钟
            return KLTMinute;
        } else if (klt == 4) { // 3分钟
            return KLT3Minute;
        } else if (klt == 2) { // 5分钟
            return KLT5Minute;
        } else if (klt == 5) {  // 15分钟
            return KLT15Minute;
        } else if (klt == 6) {  // 30分钟
            return KLT30Minute;
        } else if (klt == 3) {  // 60分钟
            return KLT60Minute;
        }
        return KLT120Minute;
    }
}
