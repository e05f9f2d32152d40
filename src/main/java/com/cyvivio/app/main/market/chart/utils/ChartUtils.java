/*
 * Static helpers for the market chart screens. Most methods pass straight through to UIUtils,
 * BUtils, QuoteUtils, Stocks or CleanTimer for unit, colour, string, price-change and server-time
 * lookups. The rest compute axis ranges and scale labels, shift time strings, pick colours and
 * chart types, and map indicator names to chart types. The K-line price axis flows getYLeftValues
 * → getKLineMaxMinValue → calYMaxWithSpace/calYMinWithSpace → StockBigChartManager.getKScale, with
 * bounds handed between steps as strings. The only shared state is the three public chart-type
 * maps, filled once in the static initializer.
 */
package com.cyvivio.app.main.market.chart.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;

import com.cyvivio.R;
import com.cyvivio.app.main.market.chart.presenter.StockBigChartManager;
import com.cyvivio.app.main.market.chart.widget.ChartType;
import com.cyvivio.app.main.market.quotation.CleanTimer;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.valvarex.quote.chart.layer.CandleLine;

public class ChartUtils {

    /**
     * The overloads here and below that take no Context use the application instance from
     * BUtils.getApp(); those that take one pass it through unchanged.
     */
    public static int dp2px(int dp) {
        return dp2px(BUtils.getApp(), dp);
    }

    public static int dp2px(Context context, int dp) {
        return UIUtils.dp2px(context, dp);
    }

    public static int px2dp(int px){
        return UIUtils.px2dp(BUtils.getApp(), px);
    }

    /**
     * The argument is handed to BUtils.sp2px, so it is treated as an sp value despite its name.
     */
    public static int sp2px(int dp) {
        return BUtils.sp2px(dp);
    }

    public static int getColor(int color) {
        return UIUtils.getColor(BUtils.getApp(), color);
    }

    public static int getDimen(int id) {
        return BUtils.getDimen(id);
    }

    public static int getDimen(Context context, int id) {
        return BUtils.getDimen(context, id);
    }

    public static Spanned fromHtml(String string) {
        return UIUtils.fromHtml(string);
    }

    public static int getColorByAttr(Context c, int attrColor) {
        return BUtils.getColorByAttr(c, attrColor);
    }

    public static String getString(int id) {
        return UIUtils.getString(BUtils.getApp(), id);
    }

    public static String getString(Context context, int id) {
        return UIUtils.getString(context, id);
    }

    public static String getLocalTime() {
        // SimpleDateFormat uses the device's default time zone; Locale.CHINA fixes only the
        // formatting symbols, and this pattern is all digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date());
    }

    public static double getChangPercent(double now, double lastClose) {
        return QuoteUtils.getChangePercent(now, lastClose);
    }

    public static double getChang(double now, double lastClose) {
        return QuoteUtils.getChange(now, lastClose);
    }

    public static String getDayOnly(String time) {
        return Stocks.getDayOnly(time);
    }

    /**
     * 设定Y轴是最大值加冗余空间
     *
     * @param max    柱状图或者曲线的最大值
     * @param min    柱状图或者曲线的最小值
     * @param yNums  Y轴显示数量
     */
    public static float calYMaxWithSpace(float max, float min, int yNums) {
        // Both three-argument overloads pass -1 as scale to the four-argument forms.
        return calYMaxWithSpace(max, min, yNums, -1);
    }

    /**
     * 设定Y轴是最小值减冗余空间
     *
     * @param max    柱状图或者曲线的最大值
     * @param min    柱状图或者曲线的最小值
     * @param yNums  Y轴显示数量
     */
    public static float calYMinWithSpace(float max, float min, int yNums) {
        return calYMinWithSpace(max, min, yNums, -1);
    }

    /**
     * 设定Y轴是最大值加冗余空间
     * @param max    柱状图或者曲线的最大值
     * @param min    柱状图或者曲线的最小值
     * @param yNums  Y轴显示数量
     * @param scale  小数位数
     * @return 纵向最大值
     */
    public static float calYMaxWithSpace(float max, float min, int yNums, int scale) {


        // Pads the top by 2% of the range; for example, max 10 and min 8 give 10 + 2 × 0.02 =
        // 10.04. When max equals min, the result equals max.
        float result = max + Math.abs(max - min)*COORDINATION_ADDITION_RATE;


        return result;
    }

    /**
     * 计算Y轴的最小值
     * @param max   最大值
     * @param min   最小值
     * @param yNums  Y轴显示数量
     * @param scale  小数位数
     * @return float 最小值
     */
    public static float calYMinWithSpace(float max, float min, int yNums, int scale) {


        // Mirror of the top padding: max 10 and min 8 give 8 − 0.04 = 7.96. Math.abs keeps the
        // padding positive even if the arguments arrive swapped.
        float result = min - Math.abs(max - min)*COORDINATION_ADDITION_RATE;


        return result;
    }


    /** 纵坐标增加值 */
    static final float COORDINATION_ADDITION_RATE = 0.02f;

    /**
     * Keys of the label maps. getTimeSharingScale puts price labels under the left key and
     * percentage labels under the right key, and getYLeftValues reads the left key from
     * getKScale's map.
     */
    private static final String KEY_LEFT_SCALE = "leftscale";
    private static final String KEY_RIGHT_SCALE = "rightscale";

    /**
     * 根据显示的数据，获取Y轴的default的刻度值（非均分y轴刻度）
     * @param dataList  需要绘制的数据源，通常全部或者两屏数据
     * @param drawPointIndex  当前绘制点开始的索引
     * @param showPointNums   当前屏幕可显示的点数
     * @param totalYScaleNum   y轴坐标刻度
     * @return  数值刻度
     */
    public static List<String> getYLeftValues(List<? extends CandleLine.CandleLineBean> dataList, int drawPointIndex, int showPointNums, int totalYScaleNum, int dec){
        // Returns an empty list when the data is null, when the start index is at or past the end,
        // or when the extremes list does not hold exactly two values.
        if (dataList != null && dataList.size() > drawPointIndex) {
            List<String> yMaxMin = getKLineMaxMinValue(dataList, drawPointIndex, showPointNums, dec);
            if (yMaxMin.size() == 2) {
                // 获取Y轴的最大值和最小值
                float maxY = NumberUtils.toFloat(yMaxMin.get(0));
                float minY = NumberUtils.toFloat(yMaxMin.get(1));

                //上下空出一点距离
                maxY = ChartUtils.calYMaxWithSpace(maxY, minY, totalYScaleNum);
                minY = ChartUtils.calYMinWithSpace(maxY, minY, totalYScaleNum);
                // Padding a flat range (every high and low 5.00) leaves both ends at 5.0, so the
                // bottom drops to 0 to give getKScale a non-zero span. Flat ranges at or below
                // zero go through unchanged.
                if (maxY == minY && maxY > 0){
                    minY = 0;
                }
                // The bounds are passed as float-to-string text, and only the price (left) label
                // list is returned.
                Map<String, List<String>> map = StockBigChartManager.getKScale(totalYScaleNum, maxY + "", minY + "");
                return map.get(KEY_LEFT_SCALE);
            }
        }
        return new ArrayList<>(0);
    }

    /**
     * 返回KLine的最大最小值（是绘制图中能显示的最大值最小值）
     * @param dataList  需要绘制的数据源，通常全部或者两屏数据
     * @param drawPointIndex  当前绘制点开始的索引
     * @param showPointNums   当前屏幕可显示的点数
     * @return {@code List<String>} 0下标最大值，1下标最小值
     */
    public static List<String> getKLineMaxMinValue(List<? extends CandleLine.CandleLineBean> dataList, int drawPointIndex, int showPointNums, int dec){
        if (dataList != null && dataList.size() > drawPointIndex) {
            // The window is [drawPointIndex, min(size, drawPointIndex + showPointNums)); for
            // example, size 100, start 90 and 20 points scan indices 90 to 99.
            List<? extends CandleLine.CandleLineBean> subDatas = dataList.subList(drawPointIndex, Math.min(dataList.size(), showPointNums + drawPointIndex));
            float maxY = 0;
            float minY = 0;
            for (int i = 0; i < subDatas.size(); i++) {
                CandleLine.CandleLineBean bean = subDatas.get(i);
                float max = bean.getHeightPrice();
                float min = bean.getLowPrice();
                // The first bean seeds both extremes whatever its low is. Later lows of 0 or below
                // are ignored, while every high is taken.
                if (i == 0) {
                    maxY = max;
                    minY = min;
                } else {
                    maxY = Math.max(max, maxY);
                    if (min < minY && min > 0) {
                        minY = min;   // 停牌的最低价为0，不应该计算进去
                    }
                }
            }
            List<String> result = new ArrayList<>(2);
            // Values are formatted with dec decimals through NumberUtils.format; callers parse
            // them back, so they carry that rounding.
            result.add(NumberUtils.format(maxY, dec, true));
            result.add(NumberUtils.format(minY, dec, true));
            return result;
        }
        return new ArrayList<>(0);
    }

    /**
     * 计算涨跌颜色
     *
     * @param change 跌涨变化的数量
     */
    public static int getColor(double change) {
        // A negative change gives stock_green, a positive one stock_red, and zero or NaN gives
        // stock_gray.
        if (!Double.isNaN(change) && change != 0.0D) {
            return change < 0.0D ? UIUtils.getColor(BUtils.getApp(), R.color.stock_green) : UIUtils.getColor(BUtils.getApp(), R.color.stock_red);
        } else {
            return UIUtils.getColor(BUtils.getApp(), R.color.stock_gray);
        }
    }

    public static String getMA(List<String> ma, int dec) {
        try {
            // An empty list makes get(-1) throw, and a null list fails too; both are caught and
            // logged, and "" is returned.
            return NumberUtils.format(ma.get(ma.size() - 1), dec, true);
        } catch (Exception e) {
            LogUtils.DEBUG.e("QuotationUtils", "计算MA失败："+e.getMessage());
        }
        return "";
    }

    public static String getCandleTime(List<? extends CandleLine.CandleLineBean> data, String format) {
        try {
            // Uses the last candle's time in the given format; returns "" for a null or empty list
            // or when getTime throws.
            if (data != null && data.size() > 0) {
                int last = data.size() - 1;
                return data.get(last).getTime(format);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 时间分享刻度
     *
     * @param maxPrice 最高价
     * @param minPrice 最低价
     * @param lastClosePrice 昨收价
     * @return list集合{时间分享价格刻度, 时间分享百分比刻度}
     */
    public static Map<String, List<String>> getTimeSharingScale(int scaleNum, String maxPrice, String minPrice, String lastClosePrice){
        float mPreClose = NumberUtils.toFloat(lastClosePrice);

        float maxD = Float.parseFloat(maxPrice);
        float minD = Float.parseFloat(minPrice);
        Float maxSurge = (maxD - mPreClose) / mPreClose * 100f;
        Float maxFall = (minD - mPreClose) / mPreClose * 100f;
        // Keeps whichever move from the previous close is larger in magnitude, so the symmetric
        // scale covers both the high and the low.
        Float percent = Math.abs(maxSurge) > Math.abs(maxFall) ? maxSurge : maxFall;

        // NaN arises, for instance, from 0/0 when the high, low and previous close are all 0.
        if (percent.isNaN()){
            percent = 0f;
        }
        if (maxD == 0 && minD == 0){
            percent = 0f;
        }

        List<String> rightscale = new ArrayList<>();
        List<String> leftscale = new ArrayList<>();
        // A flat day gets a ±1% span so the labels are not all the same value.
        if (percent == 0f) {
            percent = percent + 1f;
        }
        // 刻度从负的最大幅度开始，对称分布
        if (percent > 0) {
            // The percent is made negative so the loop runs from −|percent| up to +|percent|.
            percent = -percent;
        }

        // Example: scaleNum 5, max 11, min 9.5, close 10 give percent −10 and step 4. The loop
        // yields percentages "-10.0", "-5.0", "0.0", "5.0", "10.0" and prices 9.0, 9.5, 10.0,
        // 10.5, 11.0.
        int step = scaleNum - 1;
        for (int i = 0; i < scaleNum; i++) {
            //百分比
            String percentStr = (percent - ((2 * percent) / (step)) * i) + "";
            //价格
            String priceS = Float.parseFloat(percentStr) * mPreClose / 100f + mPreClose + "";
            leftscale.add(priceS);

            //百分比
            rightscale.add(percentStr);
        }
        Map<String, List<String>> map = new HashMap<>();
        map.put(KEY_LEFT_SCALE, leftscale);
        map.put(KEY_RIGHT_SCALE, rightscale);
        return map;
    }

    public static int getWeightType(Context context, String weightType){
        Resources resources = context.getResources();
        // Compares against the localised resource strings: forward_weight gives 1, backward_weight
        // gives 2, and anything else, null included, gives 0.
        if (resources.getString(R.string.forward_weight).equals(weightType)){
            return 1;
        }else if(resources.getString(R.string.backward_weight).equals(weightType)) {
            return 2;
        } else {
            return 0;
        }
    }

    public static void sendLocalDisallowInterceptBroadcast(Context context){
        // The two broadcast methods differ only in the text they send; any receiver must match
        // these literals exactly.
        AppUtil.sendLocalBroadcast(context, "Disallow ViewPager Intercept");
    }

    public static void sendLocalAllowInterceptBroadcast(Context context){
        AppUtil.sendLocalBroadcast(context, "Allow ViewPager Intercept");
    }

    public static double[] get52WeekHighLow(List<CandleLine.CandleLineBean> candleBeans){
        // Only the first 52 candles in list order are scanned, so which candles count depends on
        // how the caller orders the list. Both slots stay NaN when the list is null or empty.
        double[] highLow = new double[]{Double.NaN, Double.NaN};
        if (candleBeans != null){
            int size = 0;
            double maxHigh = Double.MIN_VALUE;
            double minLow = Double.MAX_VALUE;
            for (CandleLine.CandleLineBean bean : candleBeans){
                if (size < 52){
                    double height = bean.getHeightPrice();
                    double low = bean.getLowPrice();
                    maxHigh = Math.max(height, maxHigh);
                    minLow = Math.min(low, minLow);
                }else{
                    break;
                }
                size++;
            }
            if (maxHigh != Double.MIN_VALUE){
                highLow[0] = maxHigh;
            }
            if (minLow != Double.MAX_VALUE){
                highLow[1] = minLow;
            }
        }
        return highLow;
    }

    public static String getServerTime(){
        return CleanTimer.getInstance().getServerTime();
    }

    /**
     * 根据给定的时间，叠加后获取时间
     * @param time 时间格式必须为 yyyy-M-d H:mm:ss
     * @param minutes 每个周期的分钟数
     * @param nums 叠加数量
     * @param hours 减去的小时数
     * @return 结果时间
     */
    public static String getTime(String time, long minutes, int nums, int hours){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d H:mm:ss", Locale.CHINA);
        Date date;
        long toTime;
        try {
            // A string that fails to parse falls back to the current time, so bad input yields a
            // time near now instead of an error. Output uses the same pattern, without zero
            // padding of month, day or hour.
            date = sdf.parse(time);
            toTime = date.getTime();
        } catch (Exception e) {
            toTime = System.currentTimeMillis();
        }
        // Moves back `hours` and forward minutes × nums; for example, hours 1, minutes 5 and nums
        // 3 give 60 minutes earlier plus 15, a net 45 minutes earlier.
        long dalTime = toTime - (hours * 1000 * 60 * 60) + minutes * nums * 60 * 1000;
        Date newDate = new Date(dalTime);
        return sdf.format(newDate);
    }

    /**
     * 根据给定的时间，减去小时数后获取时间
     * @param time 时间格式必须为 yyyy-M-d H:mm:ss
     * @param hours 减去的小时数
     * @return 结果时间
     */
    public static String getTime(String time, int hours){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d H:mm:ss", Locale.CHINA);
        Date date;
        long toTime;
        try {
            date = sdf.parse(time);
            toTime = date.getTime();
        } catch (Exception e) {
            toTime = System.currentTimeMillis();
        }
        // Same parsing and fallback as the other getTime, without the period offset; a negative
        // hours value moves the time forward.
        long dalTime = toTime - (hours * 1000 * 60 * 60);
        Date newDate = new Date(dalTime);
        return sdf.format(newDate);
    }

    /**
     * 根据数据范围，获取最大值最小值
     * @param data 数据集合
     * @param drawPointIndex 开始位置
     * @param showPointNums 截取的个数
     * @return 数组，0下标最大值，1下标是最小值
     */
    public static double[] getMaxMin(List<String> data, int drawPointIndex, int showPointNums){
        double max;
        double min;

        // If no index in the window is below the size, these sentinels are returned unchanged, so
        // max comes back below min and callers must allow for that.
        double maxValue = -Double.MAX_VALUE;
        double minValue = Double.MAX_VALUE;
        try {
            int dataSize = data.size();
            for (int i = drawPointIndex; i < drawPointIndex + showPointNums; i++) {
                // Indices past the end are skipped rather than failing. A negative start makes get
                // throw, and the catch below turns that into {0, 0}.
                if (i < dataSize) {
                    double value = NumberUtils.toDouble(data.get(i));
                    maxValue = Math.max(maxValue, value);
                    minValue = Math.min(minValue, value);
                }
            }
            max = maxValue;
            min = minValue;
        } catch (Exception e) {
            // Any exception, such as from a null list, a bad index or a failed conversion, yields
            // {0, 0}.
            max = 0;
            min = 0;
        }
        return new double[]{max, min};
    }

    public static String toStringColor(int color){
        return UIUtils.toStringColor(color);
    }

    public static ChartType getDefaultChartType(int screenModule){
        // Screen module 2 gives OTHERS_ABH, 1 gives OTHERS, and any other value gives
        // OTHERS_SMALL, matching the ABH, BIG and SMALL maps below.
        switch (screenModule){
            case 2:
                return ChartType.OTHERS_ABH;
            case 1:
                return ChartType.OTHERS;
            default:
                return ChartType.OTHERS_SMALL;
        }
    }

    public static float getStrokeWidthScale(float width){
        // One tenth of the width, with a floor of 2; for example, 15 gives 1.5, raised to 2, and
        // 40 gives 4.
        float v = width / 10f;
        if (v <= 2f){
            v = 2f;
        }
        return v;
    }

    /**
     * k线指标名称对应的图表类型
     */
    public static final HashMap<String, ChartType> SMALL_CHART_TYPES = new HashMap<>(10);
    /**
     * All three maps hold the same seven keys and differ only in the size variant of each chart
     * type.
     */
    public static final HashMap<String, ChartType> BIG_CHART_TYPES = new HashMap<>(10);
    public static final HashMap<String, ChartType> ABH_CHART_TYPES = new HashMap<>(10);

    static {
        SMALL_CHART_TYPES.put("VOL", ChartType.VOL_SMALL);
        SMALL_CHART_TYPES.put("MACD", ChartType.MACD_SMALL);
        SMALL_CHART_TYPES.put("KDJ", ChartType.KDJ_SMALL);
        SMALL_CHART_TYPES.put("RSI", ChartType.RSI_SMALL);
        SMALL_CHART_TYPES.put("TREND", ChartType.TREND_SMALL);
        SMALL_CHART_TYPES.put("战法", ChartType.METHOD_SMALL);
        SMALL_CHART_TYPES.put("OTHERS", ChartType.OTHERS_SMALL);

        BIG_CHART_TYPES.put("VOL", ChartType.VOL);
        BIG_CHART_TYPES.put("MACD", ChartType.MACD);
        BIG_CHART_TYPES.put("KDJ", ChartType.KDJ);
        BIG_CHART_TYPES.put("RSI", ChartType.RSI);
        BIG_CHART_TYPES.put("TREND", ChartType.TREND);
        BIG_CHART_TYPES.put("战法", ChartType.METHOD);
        BIG_CHART_TYPES.put("OTHERS", ChartType.OTHERS);

        ABH_CHART_TYPES.put("VOL", ChartType.VOL_ABH);
        ABH_CHART_TYPES.put("MACD", ChartType.MACD_ABH);
        ABH_CHART_TYPES.put("KDJ", ChartType.KDJ_ABH);
        ABH_CHART_TYPES.put("RSI", ChartType.RSI_ABH);
        ABH_CHART_TYPES.put("TREND", ChartType.TREND_ABH);
        ABH_CHART_TYPES.put("战法", ChartType.METHOD_ABH);
        ABH_CHART_TYPES.put("OTHERS", ChartType.OTHERS_ABH);
    }
}
