package com.alvino.sentinel;

import java.math.BigDecimal;

/**
 * Formats numbers as the plain text the scripts read: no exponent, no trailing zeros.
 */
public class NumberFormatter {

    public static String format(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
