/*
 * Listener that writes single bytes; ByteCommand casts to it.
 */
package com.alvino.tty;

import java.io.IOException;

public interface ByteSender extends Listener
{
  void sendByte(byte data) throws IOException;
}
