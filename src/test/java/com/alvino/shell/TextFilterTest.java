package com.alvino.shell;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The shell's marker filter: a marked region runs from its start marker to its stop marker.
 */
public class TextFilterTest {

    @Test
    public void aMarkedRegionEndsAtItsStopMarker() {
        TextFilter filter = new TextFilter();
        filter.setMarker("<a*b>");
        byte[] open = "x<a hello".getBytes();
        assertEquals(-1, filter.filterMarked(null, open, open.length, new StringBuffer()));
        byte[] close = " b>y".getBytes();
        assertEquals(0, filter.filterMarked(null, close, close.length, new StringBuffer()));
        assertEquals(3, filter.getConsumed());
    }
}
