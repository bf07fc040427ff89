/*
 * Checks formatTimestamp against qualifiers built from field codes, and isLeapYear against the
 * Gregorian rule.
 */
package com.quavotia.unload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Calendar;

import org.junit.Test;

public class InformixDateConverterTest {

    /**
     * clear zeroes every field so no part of the current time stays in, and the nanos are set
     * apart because Calendar holds only milliseconds.
     */
    private static Timestamp timestamp() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2024, Calendar.NOVEMBER, 25, 13, 45, 56);
        Timestamp ts = new Timestamp(cal.getTimeInMillis());
        ts.setNanos(123456789);
        return ts;
    }

    @Test
    public void formatsTheFieldsOfTheQualifier() {
        Timestamp ts = timestamp();
        // A qualifier packs the first field four bits up and the last field in the low four bits.
        int yearToSecond = (InformixDateConverter.YEAR << 4) | InformixDateConverter.SECOND;
        assertEquals("2024-11-25 13:45:56", InformixDateConverter.formatTimestamp(ts, yearToSecond));
        int yearToDay = (InformixDateConverter.YEAR << 4) | InformixDateConverter.DAY;
        assertEquals("2024-11-25", InformixDateConverter.formatTimestamp(ts, yearToDay));
        // SECOND + 3 as the last field asks for three fraction digits, so 123456789 nanos print as
        // .123.
        int hourToFraction3 = (InformixDateConverter.HOUR << 4) | (InformixDateConverter.SECOND + 3);
        assertEquals("13:45:56.123", InformixDateConverter.formatTimestamp(ts, hourToFraction3));
    }

    @Test
    public void leapYearsFollowTheGregorianRule() {
        // Divisible by 4 makes a leap year, by 100 not, and by 400 again, so 2000 is one and 1900
        // is not.
        assertTrue(InformixDateConverter.isLeapYear(2024));
        assertTrue(InformixDateConverter.isLeapYear(2000));
        assertFalse(InformixDateConverter.isLeapYear(1900));
        assertFalse(InformixDateConverter.isLeapYear(2023));
    }
}
