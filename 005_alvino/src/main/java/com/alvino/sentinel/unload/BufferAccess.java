/*
 * Declares offset-based byte and int access, bulk array copies in and out, and size, clear and
 * resize operations for a buffer.
 */
package com.alvino.sentinel.unload;

public interface BufferAccess {
    byte getByte(int offset);

    int getInt(int offset);

    void setByte(int offset, byte value);

    void setInt(int offset, int value);

    void putBytes(int offset, byte[] data, int srcPos, int length);

    void getBytes(int offset, byte[] data, int destPos, int length);

    int size();

    void clear();

    void resize(int newSize);
}
