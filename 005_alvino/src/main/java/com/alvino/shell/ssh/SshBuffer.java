/*
 * Keeps one byte array to which writes append, and a separate offset from which reads consume.
 * Every write grows the array to exactly the size needed. Integers are big-endian, and strings,
 * byte runs and mpints carry a 4-byte length prefix. Every public method is synchronized on the
 * instance, so a single write or read is atomic. setBuffer and rewind reset both offset and
 * marker.
 */
package com.alvino.shell.ssh;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

/**
 * Growable byte buffer for reading and writing SSH wire-format values.
 */
public class SshBuffer {
    public int marker;
    /**
     * Set when the class loads and used by writeEncodedString and readString, which fall back to
     * the platform default charset if the JVM rejects the name.
     */
    private static String charsetName = decode("");

    /**
     * Starts empty, so the first write expands it from length zero.
     */
    private byte[] buffer = new byte[0];
    private int offset;

    // Reverses the XOR applied to the stored string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 113;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the live array rather than a copy, so changes made through it show up in later
     * reads.
     */
    public synchronized byte[] getBuffer() {
        return buffer;
    }

    public final synchronized byte[] getBytes() {
        return buffer;
    }

    public final synchronized int getLength() {
        return buffer.length;
    }

    public synchronized void setBuffer(byte[] value) {
        buffer = value;
        offset = 0;
        marker = 0;
    }

    /**
     * Unlike setBuffer, this leaves offset and marker as they are, so offset may point past the
     * end of the new array.
     */
    public final synchronized void replaceBuffer(byte[] value) {
        buffer = value;
    }

    public final synchronized int getOffset() {
        return offset;
    }

    public final synchronized void setOffset(int value) {
        offset = value;
    }

    public synchronized void rewind() {
        offset = 0;
        marker = 0;
    }

    /**
     * Every append copies all existing bytes into a new array one size larger, so building a
     * buffer from n small writes costs time quadratic in its length; callers are synchronized, so
     * this private helper needs no lock.
     */
    private void expand(int byCount) {
        byte[] oldBuffer = buffer;
        buffer = new byte[oldBuffer.length + byCount];
        System.arraycopy(oldBuffer, 0, buffer, 0, oldBuffer.length);
    }

    /**
     * Writes the low 16 bits high byte first, so 0x1234 becomes 0x12 then 0x34.
     */
    public synchronized void writeShort(int x) {
        int i = buffer.length;
        expand(2);
        buffer[i + 1] = (byte) (x & 0xff);
        buffer[i] = (byte) (x >> 8 & 0xff);
    }

    /**
     * 0x01020304 is appended as 01 02 03 04.
     */
    public synchronized void writeInt(int x) {
        int i = buffer.length;
        expand(4);
        buffer[i + 3] = (byte) (x & 0xff);
        buffer[i + 2] = (byte) (x >> 8 & 0xff);
        buffer[i + 1] = (byte) (x >> 16 & 0xff);
        buffer[i + 0] = (byte) (x >> 24 & 0xff);
    }

    public synchronized void writeByte(byte x) {
        expand(1);
        buffer[buffer.length - 1] = x;
    }

    /**
     * Appends the low byte of x.
     */
    public synchronized void writeUnsignedByte(int x) {
        // For example, 300 appends 0x2C, since only 300 - 256 = 44 survives the cast.
        expand(1);
        buffer[buffer.length - 1] = (byte) x;
    }

    public synchronized void writeRawBytes(byte[] data) {
        int i = buffer.length;
        expand(data.length);
        if (data.length > 0)
            System.arraycopy(data, 0, buffer, i, data.length);
    }

    /**
     * Writes a 4-byte length and then the bytes, so {0xAA, 0xBB} becomes 00 00 00 02 AA BB.
     */
    public synchronized void writeBytes(byte[] data) {
        writeInt(data.length);
        writeRange(data, 0, data.length);
    }

    public synchronized void writeRange(byte[] data, int off, int length) {
        int i = buffer.length;
        expand(length);
        if (length > 0)
            System.arraycopy(data, off, buffer, i, length);
    }

    public synchronized void writeBytesRange(byte[] data, int off, int length) {
        writeInt(length);
        writeRange(data, off, length);
    }

    /**
     * A null string writes only a zero length, and a non-null one is encoded with the platform
     * default charset.
     */
    public synchronized void writeString(String data) {
        if (data != null) {
            writeInt(data.length());
            writeRawBytes(data.getBytes());
        } else writeInt(0);
    }

    /**
     * The prefix here is the byte length after encoding with charsetName, and null is written as
     * an empty string.
     */
    public synchronized void writeEncodedString(String value) {
        byte[] data;
        try {
            if (value == null)
                data = new byte[0];
            else
                data = value.getBytes(charsetName);
        } catch (java.io.UnsupportedEncodingException e) {
            // value cannot be null here, because the null branch does not encode and so cannot
            // throw.
            e.printStackTrace();
            data = value.getBytes();
        }
        writeInt(data.length);
        writeRawBytes(data);
    }

    /**
     * toByteArray gives two's complement with a sign byte where needed, so 128 is written as 00 00
     * 00 02 00 80, and zero becomes an empty body with length 0.
     */
    public final synchronized void writeMpInt(BigInteger value) {
        byte[] data = value.toByteArray();
        if (data.length == 1 && data[0] == 0)
            data = new byte[0];
        writeBytes(data);
    }

    /**
     * Signum 1 always yields a non-negative value, so a negative number written by writeMpInt
     * reads back as positive.
     */
    public synchronized BigInteger readMpInt() {
        int length = readInt();
        byte[] result = readBytes(length);
        return new BigInteger(1, result);
    }

    public synchronized int readInt() {
        // Bytes are signed, and adding 256 maps -1 to 255. For FF 00 00 01 the shift overflows int
        // and returns -16777215.
        short b1 = buffer[offset++];
        short b2 = buffer[offset++];
        short b3 = buffer[offset++];
        short b4 = buffer[offset++];

        if (b1 < 0) b1 += 256;
        if (b2 < 0) b2 += 256;
        if (b3 < 0) b3 += 256;
        if (b4 < 0) b4 += 256;

        return (b1 << 24) + (b2 << 16) + (b3 << 8) + b4;
    }

    /**
     * The result always lies between 0 and 65535, because no sign bit is carried.
     */
    public synchronized int readUnsignedShort() {
        short b1 = buffer[offset++];
        short b2 = buffer[offset++];

        if (b1 < 0) b1 += 256;
        if (b2 < 0) b2 += 256;

        return (b1 << 8) + b2;
    }

    /**
     * Reads a length-prefixed string one byte per char, stopping early
     * at the end of the buffer.
     */
    public synchronized String readAsciiString() {
        int length = readInt();
        String store = "";
        for (int i = 0; i < length; i++) {
            if (offset >= buffer.length)
                return store;
            if (buffer[offset] >= 0) {
                store = store + (char) buffer[offset++];
            } else {
                store = store + (char) (256 + buffer[offset++]);
            }
        }
        return store;
    }

    public synchronized String readString() {
        int length = readInt();
        String ret;
        try {
            // If length runs past the buffer, the constructor throws before offset moves.
            ret = new String(buffer, offset, length, charsetName);
        } catch (java.io.UnsupportedEncodingException e) {
            ret = new String(buffer, offset, length);
        }
        offset += length;
        return ret;
    }

    public synchronized byte readByte() {
        return buffer[offset++];
    }

    /**
     * Returns a copy, and offset advances only when the copy succeeds. Reading past the end throws
     * and leaves offset unchanged.
     */
    public synchronized byte[] readBytes(int length) {
        byte[] data = new byte[length];
        System.arraycopy(buffer, offset, data, 0, length);
        offset += length;
        return data;
    }
}
