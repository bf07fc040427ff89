/*
 * ByteArrayOutputStream subclass that reads slices and strings straight from its internal buffer.
 */
package com.alvino.shell;

import java.io.ByteArrayOutputStream;

public class ByteArrayBuffer extends ByteArrayOutputStream {
    public ByteArrayBuffer() {}

    public ByteArrayBuffer(int size) {
        super(size);
    }

    /**
     * end acts as a length counted from start; with runtimeFlag 0, -1 means up to count, so count
     * 10 and start 4 give 6 bytes.
     */
    public byte[] sliceBytes(int start, int end) {
        int actualEnd = end;
        if (ShellOwner.runtimeFlag == 0 && actualEnd == -1) {
            actualEnd = count - start;
        }

        byte[] result = new byte[actualEnd];
        System.arraycopy(buf, start, result, 0, actualEnd);
        return result;
    }

    /**
     * Uses the same length rule as sliceBytes and decodes with the platform default charset.
     */
    public String readString(int start, int end) {
        int actualLen = end;
        if (ShellOwner.runtimeFlag == 0 && actualLen == -1) {
            actualLen = count - start;
        }

        return new String(buf, start, actualLen);
    }
}
