/*
 * Stores data in one byte array behind the mblock methods, reading and writing single bytes,
 * big-endian four-byte ints and bulk ranges by offset. growTo swaps in a new array and discard
 * drops it.
 */
package com.alvino.ifxstudio.util;

public class ByteArrayBlock implements mblock {

    private byte bytes[];

    public ByteArrayBlock(int capacity) {
        this.bytes = new byte[capacity];
    }

    public byte getByte(int index) {
        return this.bytes[index];
    }

    /**
     * Assembles four bytes big-endian; masking with 0xFF keeps a negative byte from filling the
     * high bits, so bytes 00 00 01 02 give 258.
     */
    public int getInt(int index) {
        int result = 0;
        result = result | (bytes[index + 3] & 0xFF);
        result = result | ((bytes[index + 2] & 0xFF) << 8);
        result = result | ((bytes[index + 1] & 0xFF) << 16);
        result = result | ((bytes[index] & 0xFF) << 24);
        return result;
    }

    public void putByte(int index, byte value) {
        this.bytes[index] = value;
    }

    /**
     * Writes the most significant byte first, so 258 becomes 00 00 01 02 and getInt at the same
     * index reads it back.
     */
    public void putInt(int index, int value) {
        
        try {
            bytes[index] = (byte) ((value >> 24) & 0xff);
            bytes[index + 1] = (byte) ((value >> 16) & 0xff);
            bytes[index + 2] = (byte) ((value >> 8) & 0xff);
            bytes[index + 3] = (byte) ((value) & 0xff);
        } catch (Exception e) {
        }
    }

    public void bulkPut(int offset, byte[] source, int sourceOffset, int length) {
        System.arraycopy(source, sourceOffset, this.bytes, offset, length);
    }

    public void bulkGet(int offset, byte[] target, int targetOffset, int length) {
        System.arraycopy(this.bytes, offset, target, targetOffset, length);
    }

    public int getCapacity() {
        return this.bytes.length;
    }

    /**
     * After this every other method throws NullPointerException, since none of them allocates a
     * new array from null.
     */
    public void discard() {
        this.bytes = null;
    }

    public void growTo(int size) {
        if (ColorRegistry.x == 0 && size <= this.bytes.length) {
            return;
        }

        // Every old byte is copied to the start, so a size below the current capacity makes
        // arraycopy throw IndexOutOfBoundsException.
        byte[] grown = new byte[size];
        System.arraycopy(this.bytes, 0, grown, 0, this.bytes.length);

        this.bytes = grown;
    }
}
