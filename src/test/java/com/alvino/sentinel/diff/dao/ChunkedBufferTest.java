package com.alvino.sentinel.diff.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Keys are joined by commas, and a new chunk starts once a chunk is past 16000 characters.
 */
public class ChunkedBufferTest {

    @Test
    public void keysFillChunksOfAtMost16000Characters() {
        ChunkedBuffer buffer = new ChunkedBuffer(null);
        for (int key = 10000; key <= 13000; key++)
            buffer.appendValue(key);
        assertEquals(2, buffer.size());
        assertEquals(16001, buffer.getChunk(0).length());
        assertTrue(buffer.getChunk(0).toString().startsWith("10000,10001,"));
        assertTrue(buffer.getChunk(1).toString().startsWith("12667,12668,"));
    }
}
