package com.alvino.datamasking;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dates and times of the masking: the units a column's values are made of
 * (from the datetime qualifier, first and last unit coded as in Informix:
 * year 0, month 2, day 4, hour 6, minute 8, second 10, fractions 11-15)
 * and the text forms of its values.
 */
public class MaskingDateUtils {

    static final String[] UNITS = { MaskingValue.INCREMENT_YEAR, MaskingValue.INCREMENT_MONTH,
            MaskingValue.INCREMENT_DAY, MaskingValue.INCREMENT_HOUR, MaskingValue.INCREMENT_MINUTE,
            MaskingValue.INCREMENT_SECOND, MaskingValue.INCREMENT_MILLSECOND };

    static final int[] CALENDAR_FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

    /** index into UNITS of a qualifier's unit code */
    static int unitIndex(int code) {
        return code >= 11 ? 6 : code / 2;
    }

    /** index into UNITS of the column's last unit */
    static int lastUnit(TEColumn column) {
        if ((column.getColumnType().getGenericTypeCode() & 0xFF) == MaskingDataUtils.DATE)
            return 2;
        return unitIndex(column.getColumnType().getLength() & 0x0F);
    }

    public static String getSmallestUnit(TEColumn column) {
        return UNITS[lastUnit(column)];
    }

    /** The amount a value varies by, in its smallest unit, unless chosen otherwise. */
    public static int getVaryByUnit(TEColumn column) {
        return 10;
    }

    /** The units a column's values may vary by: from years down to its smallest unit. */
    public static List getUnitOptionList(TEColumn column) {
        return new ArrayList(Arrays.asList(UNITS).subList(0, lastUnit(column) + 1));
    }

    /** Adds amount of the unit to the date. */
    static Date add(Date date, String unit, int amount) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(CALENDAR_FIELDS[Math.max(0, Arrays.asList(UNITS).indexOf(unit))], amount);
        if (date instanceof Timestamp)
            return new Timestamp(cal.getTimeInMillis());
        if (date instanceof Time)
            return new Time(cal.getTimeInMillis());
        if (date instanceof java.sql.Date)
            return new java.sql.Date(cal.getTimeInMillis());
        return cal.getTime();
    }

    public static String formatDate(String millis, TEColumn column) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
    }

    /** The milliseconds of a date or datetime literal typed for the column: the reverse of formatDate. */
    public static long getTimestampInMills(String text, TEColumn column) throws SQLException {
        if ((column.getColumnType().getGenericTypeCode() & 0xFF) == MaskingDataUtils.DATE)
            return java.sql.Date.valueOf(text.trim()).getTime();
        return ((Date) parseDateTime(text, column.getColumnType().getLength(), null)).getTime();
    }

    /** The value as a datetime literal, as long as the qualifier coded in length asks for. */
    public static String formatDateTime(Timestamp value, int length) {
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(value);
        int first = unitIndex((length >> 4) & 0x0F);
        int last = unitIndex(length & 0x0F);
        int[] starts = { 0, 5, 8, 11, 14, 17, 20 };
        int[] ends = { 4, 7, 10, 13, 16, 19, 23 };
        return text.substring(starts[first], ends[Math.max(first, last)]);
    }

    /** A datetime literal read by its qualifier: a Time when it starts at the hour, else a Timestamp. */
    public static Object parseDateTime(String value, int qualifier, Connection conn) throws SQLException {
        if (value == null)
            return null;
        value = value.trim();
        int first = unitIndex((qualifier >> 4) & 0x0F);
        try {
            if (first >= 3) {
                String[] parts = value.split("[:.]");
                int h = parts.length > 0 && first == 3 ? Integer.parseInt(parts[0]) : 0;
                int m = parts.length > 1 ? Integer.parseInt(parts[first == 3 ? 1 : 0]) : 0;
                int s = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
                return new Time((h * 3600L + m * 60L + s) * 1000L - Calendar.getInstance().get(Calendar.ZONE_OFFSET));
            }
            String full = "2000-01-01 00:00:00.000";
            int start = new int[] { 0, 5, 8 }[first];
            String text = full.substring(0, start) + value + (start + value.length() < full.length()
                    ? full.substring(start + value.length()) : "");
            return Timestamp.valueOf(text);
        } catch (IllegalArgumentException ex) {
            throw new SQLException(value);
        }
    }
}
