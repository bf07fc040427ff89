package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

/**
 * The bounds of an interval column: its smallest and largest value as
 * interval literals, for the qualifier coded in the column's length
 * (digits of the first unit, first unit, last unit).
 */
public class IntervalGenerator {

    static final String[] SEPARATORS = { "", "-", "-", " ", ":", ":", "." };

    static String literal(TEColumn column, char digit) {
        int length = column.getColumnType().getLength();
        int first = MaskingDateUtils.unitIndex((length >> 4) & 0x0F);
        int last = MaskingDateUtils.unitIndex(length & 0x0F);
        int firstDigits = ((length >> 8) & 0xFF) - ((length & 0x0F) - ((length >> 4) & 0x0F));
        StringBuffer sb = new StringBuffer();
        for (int u = first; u <= last; u++) {
            if (u > first)
                sb.append(SEPARATORS[u]);
            int digits = u == first ? Math.max(1, firstDigits) : (u == 6 ? 3 : 2);
            for (int d = 0; d < digits; d++)
                sb.append(u > first && digit == '9' && d == 0 ? maxLead(u) : digit);
        }
        return sb.toString();
    }

    /** the largest leading digit of a unit that is not the first */
    static char maxLead(int unit) {
        switch (unit) {
        case 1: return '1';
        case 3: return '2';
        case 4:
        case 5: return '5';
        default: return '9';
        }
    }

    public static String getMinInterval(TEColumn column) {
        return literal(column, '0');
    }

    public static String getMaxInterval(TEColumn column) {
        return literal(column, '9');
    }
}
