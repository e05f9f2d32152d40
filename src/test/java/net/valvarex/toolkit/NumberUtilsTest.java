/*
 * Pins NumberUtils' parsing fallbacks and fixed-decimal and Chinese-unit formatting. Each
 * assertion pairs an input with the exact number or text expected, covering whitespace, decimals,
 * null, NaN and scaling.
 */
package net.valvarex.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberUtilsTest {

    /** Parsing never throws: blank or bad text gives the default, decimals are cut for ints. */
    @Test
    public void parsingFallsBackToDefault() {
        assertEquals(12, NumberUtils.toInt(" 12 "));
        assertEquals(12, NumberUtils.toInt("12.7"));
        assertEquals(0, NumberUtils.toInt("abc"));
        assertEquals(0, NumberUtils.toInt(null));
        assertEquals(1700000000123L, NumberUtils.toLong("1700000000123"));
        assertEquals(1.5, NumberUtils.toDouble("1.5"), 0);
        assertEquals(0.0, NumberUtils.toDouble("x"), 0);
        assertTrue(Double.isNaN(NumberUtils.toDouble("", Double.NaN)));
        assertEquals(2.5f, NumberUtils.toFloat("2.5"), 0);
        assertTrue(Float.isNaN(NumberUtils.toFloat(null, Float.NaN)));
        // min skips a NaN argument and returns the other: NaN and 2 give 2.
        assertEquals(2f, NumberUtils.min(Float.NaN, 2f), 0);
        assertEquals(1f, NumberUtils.min(1f, 2f), 0);
    }

    /** Fixed decimals round half up on the decimal value (1.005 gives 1.01) or cut. */
    @Test
    public void formatWithFixedDecimals() {
        // The double nearest 1.005 lies slightly below it, so 1.01 can only come from rounding the
        // decimal value, not the binary one.
        assertEquals("1.01", NumberUtils.format(1.005, 2, true));
        assertEquals("2.67", NumberUtils.format(2.678, 2, false));
        assertEquals("3.142", NumberUtils.format("3.14159", 3, true));
        assertEquals("--", NumberUtils.format("abc", 2, true));
        assertEquals("--", NumberUtils.format(Double.NaN, 2, true));
        assertEquals(1.23, NumberUtils.formatDouble(1.23456, 2), 0);
        // A ratio becomes a percentage: 0.1234 × 100 = 12.34.
        assertEquals("12.34%", NumberUtils.formatPercent(0.1234, 2, true));
        assertEquals("+12.34%", NumberUtils.formatPercentWithSign(0.1234, 2));
        assertEquals("-12.34%", NumberUtils.formatPercentWithSign(-0.1234, 2));
    }

    /** Chinese units: the KeepZero form keeps trailing zeros, the other drops them. */
    @Test
    public void formatInChineseUnits() {
        // 150,000,000 / 10^8 = 1.5亿, and KeepZero pads that to 1.50. −23,456 / 10^4 = −2.3456
        // rounds to −2.35万. 5000 is below 10^4, so it gets no unit.
        assertEquals("1.5亿", NumberUtils.format2ChinaHK(150000000, 2, true));
        assertEquals("1.50亿", NumberUtils.format2ChinaHKKeepZero(150000000, 2, true));
        assertEquals("-2.35万", NumberUtils.format2ChinaHKKeepZero(-23456, 2, true));
        assertEquals("5000", NumberUtils.format2ChinaHK(5000, 2, true));
        assertEquals("5000.00", NumberUtils.format2ChinaHKKeepZero(5000, 2, true));
        assertEquals("2.5万", NumberUtils.formatToChinese(25000, 2, true));
        assertEquals("--", NumberUtils.format2ChinaHK(Double.NaN, 2, true));
    }
}
