/*
 * Adds hour, minute and second to SimpleDate's year, month and day, and converts these fields to
 * and from a Calendar, a minute or second of the day, and a packed decimal long. month is
 * one-based, as toCalendar shows by subtracting one for GregorianCalendar. Text output formats
 * toDate() with one of two SimpleDateFormat patterns kept in the static formats array. The static
 * initializer fills that array after unmasking each pattern with a five-key XOR cycle.
 */
package com.alvino.sentinel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimeValue extends SimpleDate {

    protected int hour;

    protected int minute;

    protected int second;

    /**
     * Index 0 is used by toString and index 1 by toShortString.
     */
    private static String[] formats = new String[2];

    public DateTimeValue() {
        setToToday();
    }

    /**
     * The time fields keep their default value of zero.
     */
    public DateTimeValue(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public DateTimeValue(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Dispatches to this class's copyFrom, so the time fields are copied too.
     */
    public DateTimeValue(DateTimeValue value) {
        copyFrom(value);
    }

    @Override
    public void copyFrom(SimpleDate value) {
        boolean flag = ControlFlags.FLAG != 0;
        year = value.year;
        month = value.month;
        day = value.day;
        if (!flag) {
            if (value instanceof DateTimeValue) {
                copyTimeFrom((DateTimeValue) value);
                if (!flag) {
                    return;
                }
            }
            hour = 0;
            minute = 0;
        }
        second = 0;
    }

    @Override
    public Calendar toCalendar() {
        // No seconds are passed, so the calendar's second is zero; month - 1 converts to
        // Calendar's zero-based months.
        return new GregorianCalendar(year, month - 1, day, hour, minute);
    }

    @Override
    public void setFromCalendar(Calendar cal) {
        super.setFromCalendar(cal);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);
    }

    public void copyTimeFrom(DateTimeValue from) {
        hour = from.hour;
        minute = from.minute;
        second = from.second;
    }

    /**
     * Example: 13:45 gives 13 * 60 + 45 = 825.
     */
    public int getMinuteOfDay() {
        return hour * 60 + minute;
    }

    /**
     * Reverses getMinuteOfDay and clears seconds: 825 gives hour 13, minute 45. Nothing wraps, so
     * 1440 or more gives an hour above 23.
     */
    public void setMinuteOfDay(int value) {
        hour = value / 60;
        minute = value % 60;
        second = 0;
    }

    public void setTime(int hours, int minutes, int seconds) {
        hour = hours;
        minute = minutes;
        second = seconds;
    }

    /**
     * Example: 45296 gives hour 12, minute 2096 / 60 = 34, second 56.
     */
    public void setSecondOfDay(int value) {
        hour = value / 3600;
        minute = value % 3600 / 60;
        second = value % 60;
    }

    /**
     * The date part goes through the superclass's copyFrom2 rather than the overridden copyFrom.
     */
    public void copyFullFrom(DateTimeValue from) {
        super.copyFrom2(from);
        hour = from.hour;
        minute = from.minute;
        second = from.second;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public void setHour(int value) {
        hour = value;
    }

    public void setMinute(int value) {
        minute = value;
    }

    public void setSecond(int value) {
        second = value;
    }

    public long minutesBetween(DateTimeValue other) {
        // Each instant is cut to whole minutes before subtracting, so seconds inside the minute do
        // not count; the result is positive when this value is later.
        return toDate().getTime() / 60000L - other.toDate().getTime() / 60000L;
    }

    /**
     * Packs the fields as decimal digits YYYYMMDDhhmm, with seconds left out and each field first
     * reduced modulo its width. Example: year 123, month 4, day 5, 06:07 packs to 12304050607.
     */
    public long toPackedLong() {
        return (long) year % 10000L * 100000000L
                + (long) month % 100L * 1000000L
                + (long) day % 100L * 10000L
                + (long) hour % 100L * 100L
                + (long) minute % 100L;
    }

    /**
     * Reverses toPackedLong by peeling two digits at a time from the right; the second field is
     * untouched. 12304050607 gives minute 7, hour 6, day 5, month 4, year 123.
     */
    public void fromPackedLong(long value) {
        long ymd = value;
        minute = (int) (value % 100L);
        ymd /= 100L;
        hour = (int) (ymd % 100L);
        ymd /= 100L;
        day = (int) (ymd % 100L);
        ymd /= 100L;
        month = (int) (ymd % 100L);
        ymd /= 100L;
        year = (int) (ymd % 10000L);
    }

    @Override
    public String toString() {
        // A fresh SimpleDateFormat per call means no formatter state is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat(formats[0]);
        return format.format(toDate());
    }

    public String toShortString() {
        SimpleDateFormat format = new SimpleDateFormat(formats[1]);
        return format.format(toDate());
    }

    static {
        // both format patterns are stored masked with a positional key
        char data[] = "".toCharArray();
        int length = data.length;
        int index = 0;

        while (index < length) {
            int mask;

            switch (index % 5) {
                default:
                    mask = 43;
                    break;

                case 0:
                    mask = 86;
                    break;

                case 1:
                    mask = 35;
                    break;

                case 2:
                    mask = 46;
                    break;

                case 3:
                    mask = 104;
                    break;
            }
            data[index] = (char) (data[index] ^ mask);
            index++;
        }

        formats[0] = (new String(data)).intern();

        // The second pattern restarts the key cycle from its own index 0.
        char data2[] = "".toCharArray();
        int length2 = data2.length;
        int index2 = 0;

        while (index2 < length2) {
            int mask2;

            switch (index2 % 5) {
                default:
                    mask2 = 43;
                    break;

                case 0:
                    mask2 = 86;
                    break;

                case 1:
                    mask2 = 35;
                    break;

                case 2:
                    mask2 = 46;
                    break;

                case 3:
                    mask2 = 104;
                    break;
            }
            data2[index2] = (char) (data2[index2] ^ mask2);
            index2++;
        }

        formats[1] = (new String(data2)).intern();
    }
}
