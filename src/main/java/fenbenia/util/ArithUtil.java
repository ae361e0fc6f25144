package fenbenia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles through BigDecimal (built from the doubles' string forms).
 */
public class ArithUtil {
    /**
     * The number of decimals div keeps before rounding half up.
     */
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal that reads back as the double, so add(0.1,
        // 0.2) gives 0.3, not 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** Rounded half up to 10 decimals; a zero divisor throws ArithmeticException. */
    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    public static double round(double v, int scale) {
        // Rounds the decimal digits of the string form, so round(2.345, 2) gives 2.35.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
