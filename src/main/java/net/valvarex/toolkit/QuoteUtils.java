package net.valvarex.toolkit;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Quote arithmetic and display rules.
 *
 * <ul>
 * <li>A value that is NaN or infinite is shown as {@link #DEFAULT_VALUE} ("--").</li>
 * <li>{@link #illegal(double)} also counts 0 as no value: a price of 0 means no trade yet (or a
 * suspended stock), a volume of 0 an empty order book level, a warning limit of 0 one not set.</li>
 * <li>Changes and rates are ratios: getChangePercent(11, 10) is 0.1, and the percent formatters
 * multiply by 100, so getPercentWithSign(0.1, 2) is "+10.00%".</li>
 * <li>Prices keep exactly dec decimals, rounded half up.</li>
 * <li>Amounts and volumes use the units 万 (10^4), 亿 (10^8) and 万亿 (10^12); the Hong Kong
 * style writes them 萬 and 億.</li>
 * </ul>
 */
public final class QuoteUtils {

    public static final String DEFAULT_VALUE = "--";

    /**
     * Default unit names: the first two for the mainland style, the last two for the Hong Kong
     * style (the same order as the app's number_unit array).
     */
    private static final String[] DEFAULT_UNITS = {"万", "亿", "萬", "億"};

    private QuoteUtils() {
    }

    /** True for NaN, infinity and 0: the field carries no value. */
    public static boolean illegal(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) || value == 0d;
    }

    private static boolean invalid(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    /** The unique key of a security: "&lt;marketId&gt;_&lt;code&gt;". */
    public static String getKey(int marketId, String code) {
        return marketId + "_" + code;
    }

    // ---------------------------------------------------------------- prices

    /** The price with dec decimals, rounded half up; "--" for NaN or infinity. */
    public static String getPrice(double price, int dec) {
        return getPrice(price, dec, true);
    }

    /** getPrice(double, int) for a float price. */
    public static String getPrice(float price, int dec) {
        return getPrice(NumberUtils.floatToDouble(price), dec, true);
    }

    /**
     * The price with exactly dec decimals: rounded half up when halfUp, otherwise cut off; "--"
     * for NaN or infinity.
     */
    public static String getPrice(double price, int dec, boolean halfUp) {
        return NumberUtils.format(price, dec, halfUp);
    }

    /** The value with dec decimals and "+" in front of a positive one: "+0.12", "-0.12", "0.00". */
    public static String getWithSign(double value, int dec) {
        if (invalid(value)) return DEFAULT_VALUE;
        String s = NumberUtils.plain(value, dec, true);
        return (NumberUtils.isPositive(s) ? "+" : "") + s;
    }

    // ---------------------------------------------------------------- change

    /** price - lastClose; NaN when either has no value. */
    public static double getChange(double price, double lastClose) {
        if (illegal(price) || illegal(lastClose)) return Double.NaN;
        return price - lastClose;
    }

    /** (price - lastClose) / lastClose as a ratio; NaN when either has no value. */
    public static double getChangePercent(double price, double lastClose) {
        if (illegal(price) || illegal(lastClose)) return Double.NaN;
        return (price - lastClose) / lastClose;
    }

    /** (high - low) / lastClose as a ratio; NaN when one of them has no value. */
    public static double getAmplitude(double high, double low, double lastClose) {
        if (illegal(high) || illegal(low) || illegal(lastClose)) return Double.NaN;
        return (high - low) / lastClose;
    }

    /** getAmplitude as a percentage with dec decimals, without sign: "3.25%". */
    public static String getAmplitudeString(double high, double low, double lastClose, int dec) {
        return getPercent(getAmplitude(high, low, lastClose), dec);
    }

    // ---------------------------------------------------------------- percentages

    /** A ratio as a percentage with dec decimals: 0.0512 gives "5.12%", -0.0512 "-5.12%". */
    public static String getPercent(double ratio, int dec) {
        return NumberUtils.formatPercent(ratio, dec, true);
    }

    /** Like getPercent, with "+" in front of a positive value: "+5.12%". */
    public static String getPercentWithSign(double ratio, int dec) {
        return NumberUtils.formatPercentWithSign(ratio, dec);
    }

    /** getPercentWithSign(double, int) for a float ratio. */
    public static String getPercentWithSign(float ratio, int dec) {
        return getPercentWithSign(NumberUtils.floatToDouble(ratio), dec);
    }

    /** The size of a ratio as a percentage, never signed: -0.0512 gives "5.12%". */
    public static String getPercentWithoutSign(double ratio, int dec) {
        if (invalid(ratio)) return DEFAULT_VALUE;
        return getPercent(Math.abs(ratio), dec);
    }

    /**
     * Turnover rate (换手率) as a percentage: the servers send it as a percent already (the app's
     * DZQuoteKline: "换手率，%"; TrendHelper copies a snapshot's trade_rate into the kline-style trend
     * items), so 1.23 gives "1.23%".
     */
    public static String getHslPercent(double tradeRate, int dec) {
        return getPercent(tradeRate / 100, dec);
    }

    /** getHslPercent(double, int) for a float rate. */
    public static String getHslPercent(float tradeRate, int dec) {
        return getHslPercent(NumberUtils.floatToDouble(tradeRate), dec);
    }

    /**
     * Order imbalance (委比) of the five best levels: (buy - sell) / (buy + sell), a ratio between
     * -1 and 1; NaN when the book is empty or missing.
     */
    public static double getWbPct(double fiveBuyVolume, double fiveSellVolume) {
        if (invalid(fiveBuyVolume) || invalid(fiveSellVolume)) return Double.NaN;
        double sum = fiveBuyVolume + fiveSellVolume;
        if (sum == 0) return Double.NaN;
        return (fiveBuyVolume - fiveSellVolume) / sum;
    }

    /** getWbPct as a signed percentage: "+20.00%". */
    public static String getWbPctString(double fiveBuyVolume, double fiveSellVolume, int dec) {
        return getPercentWithSign(getWbPct(fiveBuyVolume, fiveSellVolume), dec);
    }

    // ---------------------------------------------------------------- valuation

    /** Total market value: price × total shares; NaN when either has no value. */
    public static double getMv(double price, double allCapital) {
        if (illegal(price) || illegal(allCapital)) return Double.NaN;
        return price * allCapital;
    }

    /** Circulating market value: price × circulating shares; NaN when either has no value. */
    public static double getCmv(double price, double circCapital) {
        if (illegal(price) || illegal(circCapital)) return Double.NaN;
        return price * circCapital;
    }

    /** Price/earnings: price / earnings per share (negative for a loss); NaN without values. */
    public static double getPe(double price, double perIncome) {
        if (illegal(price) || illegal(perIncome)) return Double.NaN;
        return price / perIncome;
    }

    /** Price/book: price / net assets per share, with dec decimals; "--" without values. */
    public static String getPbString(double price, double perPureAsset, int dec) {
        if (illegal(price) || illegal(perPureAsset)) return DEFAULT_VALUE;
        return getPrice(price / perPureAsset, dec);
    }

    /**
     * Daily price limits of a Shanghai/Shenzhen stock, {rise limit, fall limit}, for when the
     * feed sends none: lastClose × (1 ± limit), rounded half up to 2 decimals. The limit is 5% for
     * a name with "ST", 10% otherwise; a change already beyond that shows the stock trades under a
     * wider limit, so 20% (ChiNext, STAR) and then 30% (Beijing) are taken. Both are NaN without a
     * previous close.
     *
     * @param changePct today's change as a ratio (NaN if unknown)
     */
    public static double[] getHSRiseFallLimit(String name, double lastClose, double changePct) {
        if (illegal(lastClose)) {
            return new double[]{Double.NaN, Double.NaN};
        }
        double limit = name != null && name.toUpperCase().contains("ST") ? 0.05 : 0.10;
        double abs = invalid(changePct) ? 0 : Math.abs(changePct);
        if (abs > limit + 0.0001) limit = 0.20;
        if (abs > limit + 0.0001) limit = 0.30;
        double rise = BigDecimal.valueOf(lastClose * (1 + limit)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        double fall = BigDecimal.valueOf(lastClose * (1 - limit)).setScale(2, RoundingMode.HALF_UP).doubleValue();
        return new double[]{rise, fall};
    }

    // ---------------------------------------------------------------- volumes and amounts

    /**
     * A volume in shares expressed in the market's display unit (for instance 100 shares a lot):
     * volume / unit. A unit below 1 leaves the volume as it is.
     */
    public static double getVolume(double volume, long unit) {
        if (invalid(volume) || unit <= 1) return volume;
        return volume / unit;
    }

    /**
     * A volume with the units 万/亿/万亿 (萬/億 in the Hong Kong style), dec decimals above 10^4;
     * below 10^4 a whole volume has no decimals. "--" for NaN or infinity.
     *
     * @param units the unit names {万, 亿, 萬, 億}; null for these defaults
     */
    public static String getVolume(double volume, int dec, boolean isHKUnit, String[] units) {
        return withUnit(volume, dec, isHKUnit, units);
    }

    /** getVolume(volume, 2, isHKUnit, units). */
    public static String getVolume(double volume, boolean isHKUnit, String[] units) {
        return getVolume(volume, 2, isHKUnit, units);
    }

    /**
     * An amount with the units 万/亿/万亿 (萬/億 in the Hong Kong style), the same rule as
     * getVolume: 123456789 with 2 decimals gives "1.23亿".
     */
    public static String getAmount(double amount, int dec, boolean isHKUnit, String[] units) {
        return withUnit(amount, dec, isHKUnit, units);
    }

    private static String withUnit(double value, int dec, boolean isHKUnit, String[] units) {
        String[] u = units != null && units.length >= 2 ? units : DEFAULT_UNITS;
        int first = isHKUnit && u.length >= 4 ? 2 : 0;
        if (invalid(value)) return DEFAULT_VALUE;
        if (Math.abs(value) < NumberUtils.TEN_THOUSAND && value == Math.rint(value)) {
            return NumberUtils.plain(value, 0, true);
        }
        return NumberUtils.withUnit(value, dec, true, u[first], u[first + 1], true);
    }
}
