package net.valvarex.toolkit;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic on numbers given as text, exact where double would not be.
 */
public final class ArithmeticUtil {

    private ArithmeticUtil() {
    }

    /**
     * dividend / divisor with exactly scale decimals, rounded half up, trailing zeros kept:
     * ("1234", "100", 2) gives "12.34", ("5", "100", 2) "0.05". "NaN" when either is not a number
     * or the divisor is 0.
     */
    public static String strDivNoSkipZero(String dividend, String divisor, int scale) {
        try {
            BigDecimal a = new BigDecimal(dividend.trim());
            BigDecimal b = new BigDecimal(divisor.trim());
            if (b.signum() == 0) {
                return "NaN";
            }
            return a.divide(b, Math.max(0, scale), RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return "NaN";
        }
    }

    /** True for a value above 0 (NaN is not). */
    public static boolean isPositive(double value) {
        return value > 0;
    }
}
