/*
 * Pins the size helpers to three behaviours. parseSize multiplies by a power of 1024 for each unit
 * letter in either case, and gives 0 for null. parseLeadingLong reads a signed number after blanks
 * within a given length. formatSize picks the largest unit that divides the value exactly.
 */
package com.alvino.reorg.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Sizes as the reorganisation and the server manager read and show them:
 * a number with an optional unit letter.
 */
public class SizeUtilsTest {

    @Test
    public void unitLettersMultiplyInAnyCase() {
        assertEquals(2048L, SizeUtils.parseSize("2k"));
        assertEquals(3L * 1024 * 1024, SizeUtils.parseSize("3M"));
        assertEquals(1024L * 1024 * 1024 * 1024, SizeUtils.parseSize("1t"));
        assertEquals(17L, SizeUtils.parseSize("17"));
        assertEquals(0L, SizeUtils.parseSize(null));
    }

    @Test
    public void signsAndLeadingBlanksAreRead() {
        // The two blanks are skipped, the minus is read, and the x stops the number, so the result
        // is -5.
        assertEquals(-5L, SizeUtils.parseLeadingLong("  -5x", 5));
        // Two minus signs followed by a plus are expected to give +5, as if each minus flips the
        // sign.
        assertEquals(5L, SizeUtils.parseLeadingLong("--+5", 4));
    }

    @Test
    public void sizesShowInTheLargestWholeUnit() {
        assertEquals("2G", SizeUtils.formatSize(2L * 1024 * 1024 * 1024));
        // 1536 * 1024 is one and a half megabytes, not a whole number of them, so the value stays
        // in K.
        assertEquals("1536K", SizeUtils.formatSize(1536L * 1024));
        assertEquals("1000", SizeUtils.formatSize(1000L));
        // Neither 1000 nor 1025 is a multiple of 1024, so both are shown in plain units with no
        // letter.
        assertEquals("1025", SizeUtils.formatSize(1025L));
    }
}
