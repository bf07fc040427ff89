/*
 * Range checks for numeric settings that throw ValidationException when a value falls outside its
 * bounds, with both bounds inclusive.
 */
package com.alvino.updatestats.core;

import java.text.DecimalFormat;

import javax.swing.text.NumberFormatter;

public class Validator {

    public static void validateFraction(double value) throws
            ValidationException {
    }
    private static String[] messages = {
        "",
        "",
        ""
    };

    public static void validateThreshold(double value) throws
            ValidationException {
        // Accepts 0.8 through 0.99, so 0.8 passes and 0.995 fails.
        if (value > 0.99 || value < 0.8) {
            throw new ValidationException(messages[0]);
        }
    }

    public static void validateRate(double value, int defaultLimit) throws
            ValidationException {
        if (defaultLimit == 0) {
            defaultLimit = 100000;
        }
        // A zero limit becomes 100000, whose reciprocal is below 0.005, so the floor stays 0.005;
        // a limit of 50 raises it to 0.02.
        double min = Math.max(0.005, 1.0 / defaultLimit);
        double max = 10.0;
        if (value > max || value < min) {
            NumberFormatter formatter =
                    new NumberFormatter();
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(3);
            formatter.setFormat(df);
            // Both bounds are shown with at most three fraction digits, so a limit of 3 prints its
            // minimum as 0.333 in a dot-decimal locale.
            throw new ValidationException(
                    messages[2] + df.format(min) + messages[1] + df.format(max));
        }

    }
}
