/*
 * Pins QuoteUtils' display rules for prices, signed values, percentages, change, valuation ratios,
 * Chinese-unit amounts and volumes, and price limits. Each assertion fixes one input and its exact
 * text or number, including the NaN, infinity and zero cases that must show "--" or NaN.
 */
package net.valvarex.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuoteUtilsTest {

    /**
     * Simplified 万 and 亿 first, then traditional 萬 and 億. Calls that pass null instead produce the
     * same units.
     */
    private static final String[] UNITS = {"万", "亿", "萬", "億"};

    /** Prices keep dec decimals, round half up (or cut), and show "--" without a number. */
    @Test
    public void pricesUseFixedDecimalsAndDashForInvalid() {
        assertEquals("12.35", QuoteUtils.getPrice(12.345, 2));
        assertEquals("12.300", QuoteUtils.getPrice(12.3, 3));
        assertEquals("12.34", QuoteUtils.getPrice(12.349, 2, false));
        // −0.001 rounds to zero and shows no minus sign.
        assertEquals("0.00", QuoteUtils.getPrice(-0.001, 2));
        assertEquals("1.50", QuoteUtils.getPrice(1.5f, 2));
        assertEquals("--", QuoteUtils.getPrice(Double.NaN, 2));
        assertEquals("--", QuoteUtils.getPrice(Double.POSITIVE_INFINITY, 2));
        assertEquals("+0.12", QuoteUtils.getWithSign(0.12, 2));
        assertEquals("-0.12", QuoteUtils.getWithSign(-0.12, 2));
        // Zero gets no sign.
        assertEquals("0.00", QuoteUtils.getWithSign(0, 2));
        assertEquals("--", QuoteUtils.getWithSign(Double.NaN, 2));
    }

    /** Rates are ratios; the formatters show them as percentages, with or without a sign. */
    @Test
    public void percentagesFromRatios() {
        assertEquals("+10.00%", QuoteUtils.getPercentWithSign(0.1, 2));
        assertEquals("-5.12%", QuoteUtils.getPercentWithSign(-0.0512, 2));
        assertEquals("0.00%", QuoteUtils.getPercentWithSign(0, 2));
        assertEquals("--", QuoteUtils.getPercentWithSign(Double.NaN, 2));
        // The float overload still gives +1.20%: 0.012 × 100 = 1.2, and float imprecision does not
        // show.
        assertEquals("+1.20%", QuoteUtils.getPercentWithSign(0.012f, 2));
        assertEquals("5.12%", QuoteUtils.getPercent(0.0512, 2));
        assertEquals("-5.12%", QuoteUtils.getPercent(-0.0512, 2));
        // The WithoutSign form shows the magnitude only.
        assertEquals("5.12%", QuoteUtils.getPercentWithoutSign(-0.0512, 2));
        // The turnover value is already a percentage and is not multiplied: 1.23 shows as 1.23%.
        assertEquals("1.23%", QuoteUtils.getHslPercent(1.23, 2));
        assertEquals("+50.00%", QuoteUtils.getWbPctString(300, 100, 2));
        // With both counts zero there is no ratio, so the text is "--".
        assertEquals("--", QuoteUtils.getWbPctString(0, 0, 2));
        // (10.5 − 10.2) / 10 = 0.03, shown as 3.00%.
        assertEquals("3.00%", QuoteUtils.getAmplitudeString(10.5, 10.2, 10, 2));
    }

    /** Change and change percent need both a price and a previous close; 0 counts as none. */
    @Test
    public void changeNeedsLegalPriceAndClose() {
        assertEquals(1.0, QuoteUtils.getChange(11, 10), 1e-12);
        assertEquals(0.1, QuoteUtils.getChangePercent(11, 10), 1e-12);
        // A price of 0 counts as missing, so the change is NaN.
        assertTrue(Double.isNaN(QuoteUtils.getChange(0, 10)));
        assertTrue(Double.isNaN(QuoteUtils.getChangePercent(11, Double.NaN)));
        assertTrue(QuoteUtils.illegal(0));
        assertTrue(QuoteUtils.illegal(Double.NaN));
        assertTrue(QuoteUtils.illegal(Double.NEGATIVE_INFINITY));
        // Negative finite values are legal; only zero, NaN and infinities are not.
        assertFalse(QuoteUtils.illegal(-1.5));
        // 10 / 0.5 = 20, while a zero divisor yields NaN, or "--" for the PB text.
        assertEquals(20.0, QuoteUtils.getPe(10, 0.5), 1e-12);
        assertTrue(Double.isNaN(QuoteUtils.getPe(10, 0)));
        assertEquals("--", QuoteUtils.getPbString(10, 0, 2));
        assertEquals("1_600000", QuoteUtils.getKey(1, "600000"));
    }

    /** Amounts and volumes switch to 万, 亿 and 万亿 (萬/億 in the Hong Kong style). */
    @Test
    public void amountsAndVolumesUseChineseUnits() {
        // 123,456,789 / 10^8 = 1.2346 → 1.23亿, and 123,456 / 10^4 = 12.3456 → 12.35万.
        assertEquals("1.23亿", QuoteUtils.getAmount(123456789, 2, false, null));
        assertEquals("12.35万", QuoteUtils.getAmount(123456, 2, false, UNITS));
        assertEquals("-12.35万", QuoteUtils.getAmount(-123456, 2, false, UNITS));
        // 1.5 × 10^12 = 1.5 万亿.
        assertEquals("1.50万亿", QuoteUtils.getAmount(1.5e12, 2, false, UNITS));
        assertEquals("12.35萬", QuoteUtils.getAmount(123456, 2, true, UNITS));
        assertEquals("1.23億", QuoteUtils.getAmount(123456789, 2, true, null));
        // Below 万, a whole number keeps no decimals, while 9999.5 keeps two.
        assertEquals("9999", QuoteUtils.getAmount(9999, 2, false, UNITS));
        assertEquals("9999.50", QuoteUtils.getAmount(9999.5, 2, false, UNITS));
        assertEquals("--", QuoteUtils.getAmount(Double.NaN, 2, false, UNITS));
        // 12,345 / 100 = 123.45. Then 1,234,500 / 100 = 12,345, which is 1.2345万 → 1.23万.
        assertEquals(123.45, QuoteUtils.getVolume(12345, 100L), 1e-12);
        assertEquals("1.23万", QuoteUtils.getVolume(QuoteUtils.getVolume(1234500, 100L), 2, false, UNITS));
        assertEquals("2.00萬", QuoteUtils.getVolume(20000, true, null));
    }

    /** Without a feed value the limits come from the previous close: 5% for ST, 10%, then 20%. */
    @Test
    public void riseFallLimitFromPreviousClose() {
        assertArrayEquals(new double[]{11.0, 9.0}, QuoteUtils.getHSRiseFallLimit("平安银行", 10.0, 0.02), 1e-9);
        assertArrayEquals(new double[]{10.5, 9.5}, QuoteUtils.getHSRiseFallLimit("ST康美", 10.0, 0.01), 1e-9);
        assertArrayEquals(new double[]{12.0, 8.0}, QuoteUtils.getHSRiseFallLimit("创业板", 10.0, 0.15), 1e-9);
        // 12.34 × 1.1 = 13.574 → 13.57 and 12.34 × 0.9 = 11.106 → 11.11, so the limits are rounded
        // to two decimals.
        assertArrayEquals(new double[]{13.57, 11.11}, QuoteUtils.getHSRiseFallLimit("某股", 12.34, 0.1), 1e-9);
        // Without a previous close both limits are NaN.
        double[] none = QuoteUtils.getHSRiseFallLimit("某股", Double.NaN, 0);
        assertTrue(Double.isNaN(none[0]) && Double.isNaN(none[1]));
    }
}
