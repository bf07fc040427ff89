package com.alvino.global;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * The decimal format of the studio's regional settings: a chosen decimal
 * separator, no grouping, and a leading zero before the separator when the
 * settings ask for one.
 */
public class SSDecimalFormat extends DecimalFormat {

    /**
     * A format with scale fraction digits (0: as many as the value has),
     * the first character of separator as decimal separator, and a zero
     * before the separator of values below one when zeroPadded.
     */
    public static SSDecimalFormat createSSDecimal(int scale, String separator, boolean zeroPadded) {
        SSDecimalFormat format = new SSDecimalFormat();
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        if (separator != null && separator.length() > 0)
            symbols.setDecimalSeparator(separator.charAt(0));
        format.setDecimalFormatSymbols(symbols);
        format.setGroupingUsed(false);
        format.setMinimumIntegerDigits(zeroPadded ? 1 : 0);
        if (scale > 0) {
            format.setMinimumFractionDigits(scale);
            format.setMaximumFractionDigits(scale);
        } else {
            format.setMaximumFractionDigits(340);
        }
        return format;
    }

    public char getDecimalSeparator() {
        return getDecimalFormatSymbols().getDecimalSeparator();
    }
}
