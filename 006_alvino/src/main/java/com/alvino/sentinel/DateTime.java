/*
 * Adds hour, minute and second to the year-month-day value of SimpleDate and overrides its
 * Calendar conversions, so the inherited toDate, arithmetic and formatting carry the time of day.
 * Values move in and out as Calendar objects, minute or second counts and a packed decimal long.
 * toCalendar passes no seconds, so everything routed through it works at minute precision. Some
 * copy paths depend on SecureProperties.sentinelMode.
 */
package com.alvino.sentinel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTime extends SimpleDate {
    /**
     * Format patterns built once at class load: index 0 serves formatDate and index 1 serves
     * toString.
     */
    private static String[] patterns = {decode(""), decode("")};

    protected int hour;
    protected int minute;
    protected int second;

    public DateTime() {
        setToToday();
    }

    /**
     * The implicit super() runs setToToday, and through the overridden setFromCalendar that also
     * fills hour, minute and second from the current or preset calendar; only the date fields are
     * replaced here, so that time of day is kept, not zeroed.
     */
    public DateTime(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public DateTime(int year, int month, int day, int hour, int minute,
                    int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * The cast selects the copyFrom(SimpleDate) overload; when sentinelMode is 0 it still copies
     * the time, because o is a DateTime.
     */
    public DateTime(DateTime o) {
        copyFrom((SimpleDate) o);
    }

    /**
     * When sentinelMode is 0, a DateTime source supplies its time and any other source resets
     * hour, minute and second to 0; otherwise hour and minute keep their old values and only
     * second is zeroed, even for a DateTime source.
     */
    public void copyFrom(SimpleDate o) {
        this.year = o.year;
        this.month = o.month;
        this.day = o.day;

        if (SecureProperties.sentinelMode == 0) {
            if (o instanceof DateTime) {
                copyTime((DateTime) o);
                return;
            }
            this.hour = 0;
            this.minute = 0;
        }
        this.second = 0;
    }

    /**
     * Calendar months start at 0, hence month - 1; no seconds are passed, so the result always has
     * second 0.
     */
    public Calendar toCalendar() {
        return new GregorianCalendar(this.year, this.month
                - 1, this.day, this.hour, this.minute);
    }

    public void setFromCalendar(Calendar cal) {
        super.setFromCalendar(cal);
        this.hour = cal.get(Calendar.HOUR_OF_DAY);
        this.minute = cal.get(Calendar.MINUTE);
        this.second = cal.get(Calendar.SECOND);
    }

    public void copyTime(DateTime o) {
        hour = o.hour;
        minute = o.minute;
        second = o.second;
    }

    /**
     * Seconds are ignored: 14:05:59 gives 845.
     */
    public int totalMinutes() {
        return hour * 60 + minute;
    }

    /**
     * No range check: 135 gives 2:15:00 and 1500 gives hour 25; the date fields are untouched.
     */
    public void setFromMinutes(int n) {
        hour = n / 60;
        minute = n % 60;
        second = 0;
    }

    public void setTime(int hour, int min, int second) {
        this.hour = hour;
        this.minute = min;
        this.second = second;
    }

    /**
     * 3725 gives hour 1, and the remaining 125 seconds split into 2 minutes and 5 seconds; a
     * negative n yields negative fields.
     */
    public void setFromSeconds(int n) {
        hour = n / 3600;
        n = n % 3600;
        minute = n / 60;
        second = n % 60;
    }

    /**
     * Chosen over copyFrom(SimpleDate) when the argument's static type is DateTime; copies all six
     * fields whatever sentinelMode is, using copyFrom3 for the date so the overridden copyFrom is
     * not re-entered.
     */
    public void copyFrom(DateTime o) {
        super.copyFrom3(o);
        this.hour = o.hour;
        this.minute = o.minute;
        this.second = o.second;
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

    public void setHour(int n) {
        hour = n;
    }

    public void setMinute(int n) {
        minute = n;
    }

    public void setSecond(int n) {
        second = n;
    }

    /**
     * Both instants pass through toDate, are truncated to whole minutes since the epoch and
     * subtracted, this minus d1: 10:05 against 09:50 of the same day gives 15.
     */
    public long minutesBetween(DateTime d1) {
        long m0 = toDate().getTime() / 60000L;
        long m1 = d1.toDate().getTime() / 60000L;
        return m0 - m1;
    }

    /**
     * Packs the fields as decimal digits yyyyMMddHHmm, each cut to its width by the modulus: year
     * 1234, month 5, day 6 at 7:08 gives 123405060708; seconds are not stored.
     */
    public long toLong() {
        return (year % 10000) * 100000000L + (month % 100) * 1000000L
                + (day % 100) * 10000L + (hour % 100) * 100L + (minute % 100);
    }

    /**
     * Inverse of toLong, taking two digits at a time from the right; second keeps its previous
     * value.
     */
    public void setFromLong(long p) {
        minute = (int) (p % 100L);
        p /= 100L;
        hour = (int) (p % 100L);
        p /= 100L;
        day = (int) (p % 100L);
        p /= 100L;
        month = (int) (p % 100L);
        p /= 100L;
        year = (int) (p % 10000L);
    }

    /**
     * toDate uses the overridden toCalendar, so the formatted text includes hour and minute.
     */
    public String toString() {
        SimpleDateFormat f = new SimpleDateFormat(patterns[1]);
        return f.format(this.toDate());
    }

    public String formatDate() {
        SimpleDateFormat f = new SimpleDateFormat(patterns[0]);
        return f.format(this.toDate());
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        // Each char is XORed with a key chosen by its index modulo 5, so running the method twice
        // gives back the input; the result is interned.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
