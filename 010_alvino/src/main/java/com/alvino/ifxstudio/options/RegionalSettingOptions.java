package com.alvino.ifxstudio.options;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.BooleanParameter;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.StringParameter;

/**
 * The regional settings: decimal separator, zero padding of decimals, and
 * the date format (a java.text pattern such as dd.MM.yyyy) that also gives
 * the DBDATE of new connections.
 */
public class RegionalSettingOptions extends AbstractParameterGroup {

    private static final String SECTION = "Regional";

    public static final StringParameter decimalSeparatorOption = new StringParameter("Decimal separator", SECTION,
            "DecimalSeparator", ".");
    public static final BooleanParameter zeroPaddingOption = new BooleanParameter("Pad decimals with zeros",
            SECTION, "ZeroPadding", false);
    public static final StringParameter dateFormatOption = new StringParameter("Date format", SECTION,
            "DateFormat", "");

    public String getName() {
        return "Regional Settings";
    }

    public ConfigurationParameter[] getItems() {
        return new ConfigurationParameter[] { decimalSeparatorOption, zeroPaddingOption, dateFormatOption };
    }

    public static String getJavaDateFormat() {
        return dateFormatOption.getString();
    }

    /**
     * Turns the date format into an Informix DBDATE value: the order of day,
     * month and year (Y2 or Y4) followed by the separator; empty when there is none.
     */
    public static String getIfxDBDateFormat() {
        String pattern = getJavaDateFormat();
        if (pattern == null || pattern.length() == 0) {
            return "";
        }
        StringBuffer order = new StringBuffer();
        char separator = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int run = 1;
            while (i + run < pattern.length() && pattern.charAt(i + run) == c) {
                run++;
            }
            if (c == 'd') {
                order.append('D');
            } else if (c == 'M') {
                order.append('M');
            } else if (c == 'y') {
                order.append(run <= 2 ? "Y2" : "Y4");
            } else if (separator == 0) {
                separator = c;
            }
            i += run;
        }
        return separator == 0 ? order.toString() : order.append(separator).toString();
    }
}
