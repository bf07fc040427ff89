/*
 * Byte stream endpoint that can be chained to another Pipe as its sink and read or written.
 */
package com.alvino.tty;

import java.io.IOException;

public interface Pipe {
    void setSink(Pipe sink)throws IllegalArgumentException;

    int read(byte[] target)throws IOException;
    void write(byte[] data)throws IOException;

}
