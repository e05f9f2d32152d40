package net.valvarex.quote.chart;

import android.content.Context;
import android.util.SparseArray;

import net.valvarex.toolkit.common.AppContext;

/**
 * Small helpers shared by the chart layers: unit conversion, sparse-array keys and the margins
 * added above and below the data range of a chart's y axis.
 */
public final class CUtils {

    /**
     * Share of the data range added above the highest value, so the top of a line or candle does
     * not touch the chart's edge. 0.02 adds 2 % of (max - min).
     */
    public static float maxCoordinationAdditionRate = 0.02f;
    /**
     * Share of the data range added below the lowest value; raised when icons are drawn under the
     * candles.
     */
    public static float minCoordinationAdditionRate = 0.02f;

    private CUtils() {
    }

    private static Context context() {
        return AppContext.getInstance().getContext();
    }

    private static float density() {
        try {
            return context().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return 1f;
        }
    }

    private static float scaledDensity() {
        try {
            return context().getResources().getDisplayMetrics().scaledDensity;
        } catch (Exception e) {
            return 1f;
        }
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int sp2px(int sp) {
        return sp2px((float) sp);
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * scaledDensity() + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / density() + 0.5f);
    }

    /**
     * The keys of a SparseArray in ascending order.
     */
    public static int[] keys(SparseArray<?> sparseArray) {
        if (sparseArray == null) return new int[0];
        int size = sparseArray.size();
        int[] keys = new int[size];
        for (int i = 0; i < size; i++) {
            keys[i] = sparseArray.keyAt(i);
        }
        return keys;
    }

    /**
     * The top of the y axis for data between min and max: max plus maxCoordinationAdditionRate of
     * the range. A flat range gets 1 % of the value (or 1 when the value is 0).
     */
    public static float addMax(float max, float min) {
        float range = max - min;
        if (range <= 0) range = max == 0 ? 1f : Math.abs(max) * 0.01f;
        return max + range * maxCoordinationAdditionRate;
    }

    /**
     * The bottom of the y axis for data between min and max, see {@link #addMax(float, float)}.
     */
    public static float addMin(float max, float min) {
        float range = max - min;
        if (range <= 0) range = min == 0 ? 1f : Math.abs(min) * 0.01f;
        return min - range * minCoordinationAdditionRate;
    }

    /**
     * Whether a value is a real number that an index can draw: not NaN, not infinite and below the
     * engine's "no value" mark.
     */
    public static boolean isValid(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value) && value < NewIndexMathTool.INVALID_VALUE;
    }

    /**
     * Parses a float, giving NaN for null, empty or unparseable text.
     */
    public static float parseFloat(String value) {
        if (value == null || value.isEmpty()) return Float.NaN;
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
