/*
 * Holds a calendar date as three ints with a 1-based month and does its arithmetic by a round trip
 * through GregorianCalendar. toCalendar builds a local-midnight calendar, Calendar methods do the
 * work, and setFromCalendar writes the fields back. DateTime overrides toCalendar and
 * setFromCalendar, so the same methods carry a time of day there; toCalendar2, which DateTime does
 * not override, backs the day counts. Dates also convert to a packed decimal long and to formatted
 * strings.
 */
package com.alvino.sentinel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SimpleDate {
    /**
     * Month is 1-based, unlike Calendar's 0-based MONTH, and no field is validated;
     * GregorianCalendar is lenient by default, so a month of 13 rolls into January of the next
     * year on conversion.
     */
    protected int year;
    protected int month;
    protected int day;

    /**
     * Format patterns built once at class load: index 0 serves formatDate and index 1 serves
     * toString.
     */
    private static String[] patterns = {decode(""), decode("")};

    public SimpleDate() {
        setToToday();
    }

    public SimpleDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public SimpleDate(SimpleDate o) {
        this.copyFrom(o);
    }

    /**
     * copyFrom, copyFrom2 and copyFrom3 copy the same three fields; DateTime overrides only
     * copyFrom, so the other two copy just the date.
     */
    public void copyFrom(SimpleDate o) {
        this.year = o.year;
        this.month = o.month;
        this.day = o.day;
    }

    public void copyFrom2(SimpleDate source) {
        this.year = source.year;
        this.month = source.month;
        this.day = source.day;
    }

    /**
     * Without a preset and with sentinelMode 0, falls back to GregorianCalendar.getInstance(), the
     * current moment in the default time zone; setFromCalendar is virtual, so a DateTime also gets
     * its hour, minute and second here.
     */
    public void setToToday() {
        Calendar cal = ChangeEvent2.currentCalendar;
        if (SecureProperties.sentinelMode == 0) {
            // a preset calendar takes precedence over the system clock
            if (cal != null) {
                setFromCalendar(ChangeEvent2.currentCalendar);
                return;
            }
            cal = GregorianCalendar.getInstance();
        }
        setFromCalendar(cal);
    }

    /**
     * Local midnight of the stored date, with the month shifted to Calendar's 0-based form.
     */
    public Calendar toCalendar() {
        GregorianCalendar cal = new GregorianCalendar(this.year, this.month
                - 1, this.day, 0, 0);
        return cal;
    }

    /**
     * Same result as toCalendar, but DateTime does not override it, so day counts built on it
     * ignore any time of day.
     */
    public Calendar toCalendar2() {
        Calendar cal = new GregorianCalendar(this.year, this.month
                - 1, this.day, 0, 0);
        return cal;
    }

    /**
     * Dispatches to the overriding toCalendar, so a DateTime also yields its hour and minute.
     */
    public Date toDate() {
        return toCalendar().getTime();
    }

    public void setFromCalendar(Calendar cal) {
        this.year = cal.get(Calendar.YEAR);
        this.month = cal.get(Calendar.MONTH) + 1;
        this.day = cal.get(Calendar.DAY_OF_MONTH);
    }

    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void copyFrom3(SimpleDate o) {
        this.year = o.year;
        this.month = o.month;
        this.day = o.day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    // Monday is 0, Sunday is 6
    public int getDayOfWeek() {
        // Calendar numbers SUNDAY as 1 through SATURDAY as 7; the switch shifts this so the week
        // starts on Monday, and any other value falls to 0.
        int n = toCalendar().get(Calendar.DAY_OF_WEEK);
        if (SecureProperties.sentinelMode != 0) {
            return n;
        } else {
            switch (n) {
                case Calendar.SUNDAY:
                    return 6;
                case Calendar.MONDAY:
                    return 0;
                case Calendar.TUESDAY:
                    return 1;
                case Calendar.WEDNESDAY:
                    return 2;
                case Calendar.THURSDAY:
                    return 3;
                case Calendar.FRIDAY:
                    return 4;
                case Calendar.SATURDAY:
                    return 5;
                default:
                    return 0;
            }
        }
    }

    /**
     * Packs yyyyMMdd followed by four zero digits, the layout of DateTime.toLong with hour and
     * minute 0: year 1234, month 5, day 6 gives 123405060000.
     */
    public long toLong() {
        return (year % 10000) * 100000000L + (month % 100) * 1000000L
                + (day % 100) * 10000L;
    }

    public void setFromLong(long p) {
        // Drops the four trailing hour-minute digits first, so a value from DateTime.toLong
        // decodes to its date.
        p /= 10000L;

        day = (int) (p % 100L);
        p /= 100L;
        month = (int) (p % 100L);
        p /= 100L;
        year = (int) (p % 10000L);
    }

    /**
     * Goes through the virtual toCalendar and setFromCalendar, so on a DateTime the hour and
     * minute survive but second becomes 0.
     */
    public void addYears(int n) {
        Calendar c = toCalendar();
        c.add(Calendar.YEAR, n);
        setFromCalendar(c);
    }

    /**
     * Calendar.add clamps the day to the length of the target month, so the 31st plus one month
     * lands on the last day of a shorter month.
     */
    public void addMonths(int n) {
        Calendar c = toCalendar();
        c.add(Calendar.MONTH, n);
        setFromCalendar(c);
    }

    public void addDays(int n) {
        Calendar c = toCalendar();
        c.add(Calendar.DAY_OF_MONTH, n);
        setFromCalendar(c);
    }

    /**
     * Whole days in the local-midnight millisecond value since the Unix epoch, plus 2440588, the
     * epoch's Julian Day Number; on a DateTime the overridden toCalendar adds the time of day to
     * the count.
     */
    public long toJulianDay() {
        return toCalendar().getTime().getTime() / 86400000L + 2440588L;
    }

    public long toJulianDay2() {
        return toCalendar2().getTime().getTime() / 86400000L + 2440588L;
    }

    /**
     * Positive when this date is later: the 10th against the 3rd of the same month gives 7; both
     * sides use toJulianDay2, so time of day never changes the result.
     */
    public long daysBetween(SimpleDate date) {
        long i = toJulianDay2();
        long r = date.toJulianDay2();

        return i - r;
    }

    public String toString() {
        // Creates a new SimpleDateFormat on each call; formatDate does the same with patterns[0].
        SimpleDateFormat f = new SimpleDateFormat(patterns[1]);
        return f.format(this.toDate());
    }

    public String formatDate() {
        SimpleDateFormat f = new SimpleDateFormat(patterns[0]);
        return f.format(this.toDate());
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        // Same in-place five-key XOR cycle as DateTime.decode, but with its own keys.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
