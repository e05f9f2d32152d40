package net.valvarex.toolkit;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number parsing that never throws, and number formatting with a fixed number of decimals, with
 * percent signs, or with the Chinese units 万 (10^4), 亿 (10^8) and 万亿 (10^12).
 *
 * Parsing: blank or unparsable text gives the default (0 unless one is passed); text such as
 * "12.0" is accepted where a whole number is asked for. Formatting: NaN and infinite values give
 * {@link #DEFAULT_VALUE}.
 */
public final class NumberUtils {

    /** Shown for a value that is missing or not a number. */
    public static final String DEFAULT_VALUE = "--";

    public static final double TEN_THOUSAND = 1e4;
    public static final double HUNDRED_MILLION = 1e8;
    public static final double TRILLION = 1e12;

    public static final String UNIT_WAN = "万";
    public static final String UNIT_YI = "亿";

    private NumberUtils() {
    }

    // ---------------------------------------------------------------- parsing

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        if (value == null) return defaultValue;
        String s = value.trim();
        if (s.isEmpty()) return defaultValue;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(s);
                return Double.isNaN(d) || Double.isInfinite(d) ? defaultValue : (int) d;
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long toLong(String value) {
        return toLong(value, 0L);
    }

    public static long toLong(String value, long defaultValue) {
        if (value == null) return defaultValue;
        String s = value.trim();
        if (s.isEmpty()) return defaultValue;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                double d = Double.parseDouble(s);
                return Double.isNaN(d) || Double.isInfinite(d) ? defaultValue : (long) d;
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static double toDouble(String value) {
        return toDouble(value, 0d);
    }

    public static double toDouble(String value, double defaultValue) {
        if (value == null) return defaultValue;
        String s = value.trim();
        if (s.isEmpty()) return defaultValue;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float toFloat(String value) {
        return toFloat(value, 0f);
    }

    public static float toFloat(String value, float defaultValue) {
        if (value == null) return defaultValue;
        String s = value.trim();
        if (s.isEmpty()) return defaultValue;
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The smaller value; NaN counts as missing, so the other one is returned. */
    public static float min(float a, float b) {
        if (Float.isNaN(a)) return b;
        if (Float.isNaN(b)) return a;
        return Math.min(a, b);
    }

    // ---------------------------------------------------------------- plain formatting

    static double floatToDouble(float f) {
        // Through the decimal text, so 0.1f gives 0.1 and not 0.10000000149011612.
        return Float.isNaN(f) || Float.isInfinite(f) ? (double) f : Double.parseDouble(Float.toString(f));
    }

    static boolean invalid(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    static BigDecimal scale(double value, int dec, boolean halfUp) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to 2.68, not 2.67.
        return BigDecimal.valueOf(value).setScale(Math.max(0, dec), halfUp ? RoundingMode.HALF_UP : RoundingMode.DOWN);
    }

    static String plain(double value, int dec, boolean halfUp) {
        String s = scale(value, dec, halfUp).toPlainString();
        // "-0.00" after rounding a tiny negative value
        if (s.startsWith("-") && scale(value, dec, halfUp).signum() == 0) {
            s = s.substring(1);
        }
        return s;
    }

    static String stripZeros(String s) {
        if (s.indexOf('.') < 0) return s;
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == '0') end--;
        if (end > 0 && s.charAt(end - 1) == '.') end--;
        return s.substring(0, end);
    }

    /**
     * The value with exactly dec decimals; halfUp rounds half up, otherwise the extra decimals are
     * cut off. "--" for NaN or infinity.
     */
    public static String format(double value, int dec, boolean halfUp) {
        if (invalid(value)) return DEFAULT_VALUE;
        return plain(value, dec, halfUp);
    }

    /** format(double, int, boolean) for a number given as text; "--" when it is not a number. */
    public static String format(String value, int dec, boolean halfUp) {
        double d = toDouble(value, Double.NaN);
        return format(d, dec, halfUp);
    }

    /** The value rounded half up to dec decimals, as a number; NaN and infinity stay as they are. */
    public static double formatDouble(double value, int dec) {
        if (invalid(value)) return value;
        return scale(value, dec, true).doubleValue();
    }

    /** A ratio as a percentage with dec decimals: 0.1234 gives "12.34%". */
    public static String formatPercent(double ratio, int dec, boolean halfUp) {
        if (invalid(ratio)) return DEFAULT_VALUE;
        return plain(ratio * 100, dec, halfUp) + "%";
    }

    /** formatPercent(double, int, boolean) for a float ratio. */
    public static String formatPercent(float ratio, int dec, boolean halfUp) {
        return formatPercent(floatToDouble(ratio), dec, halfUp);
    }

    /** Like formatPercent, rounded half up, with "+" in front of a positive value. */
    public static String formatPercentWithSign(double ratio, int dec) {
        if (invalid(ratio)) return DEFAULT_VALUE;
        String s = plain(ratio * 100, dec, true);
        return (isPositive(s) ? "+" : "") + s + "%";
    }

    static boolean isPositive(String plainNumber) {
        return !plainNumber.startsWith("-") && new BigDecimal(plainNumber).signum() > 0;
    }

    // ---------------------------------------------------------------- Chinese units

    /**
     * The value in Chinese units with dec decimals: below 10^4 as it is, then 万, 亿 and 万亿.
     * 123456 gives "12.35万", 1.5e9 gives "15.00亿". Trailing zeros are kept.
     */
    public static String format2ChinaHKKeepZero(double value, int dec, boolean halfUp) {
        return withUnit(value, dec, halfUp, UNIT_WAN, UNIT_YI, true);
    }

    /** Like format2ChinaHKKeepZero, with trailing zeros dropped: 1.5e9 gives "15亿". */
    public static String format2ChinaHK(double value, int dec, boolean halfUp) {
        return withUnit(value, dec, halfUp, UNIT_WAN, UNIT_YI, false);
    }

    /** A count in Chinese units, as format2ChinaHK: 25000 gives "2.5万". */
    public static String formatToChinese(double value, int dec, boolean halfUp) {
        return format2ChinaHK(value, dec, halfUp);
    }

    /**
     * Shared by the unit formatters here and in QuoteUtils. Values below 10^4 keep their own
     * digits: with dec decimals, or none for a whole number when keepZero is false.
     */
    static String withUnit(double value, int dec, boolean halfUp, String wan, String yi, boolean keepZero) {
        if (invalid(value)) return DEFAULT_VALUE;
        double abs = Math.abs(value);
        String num;
        String unit;
        if (abs >= TRILLION) {
            num = plain(value / TRILLION, dec, halfUp);
            unit = wan + yi;
        } else if (abs >= HUNDRED_MILLION) {
            num = plain(value / HUNDRED_MILLION, dec, halfUp);
            unit = yi;
        } else if (abs >= TEN_THOUSAND) {
            num = plain(value / TEN_THOUSAND, dec, halfUp);
            unit = wan;
        } else {
            num = plain(value, dec, halfUp);
            unit = "";
        }
        if (!keepZero) {
            num = stripZeros(num);
        }
        return num + unit;
    }

    /** format2ChinaHK for whole counts (volumes): 25000 gives "2.5万". */
    public static String format2ChinaHK(long value, int dec, boolean halfUp) {
        return format2ChinaHK((double) value, dec, halfUp);
    }
}
