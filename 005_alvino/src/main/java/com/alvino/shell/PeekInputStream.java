/*
 * PushbackInputStream that reports and copies the pushed-back bytes still waiting, which occupy
 * buf from pos to its end.
 */
package com.alvino.shell;

import java.io.InputStream;
import java.io.PushbackInputStream;

public class PeekInputStream extends PushbackInputStream {
  public PeekInputStream(InputStream in, int size) {
    super(in, size);
  }

  public int unreadCount() {
    return buf.length - pos;
  }

  public byte[] unreadBytes() {
    int count = buf.length - pos;
    byte[] data = new byte[count];
    // The copy keeps the order in which those bytes will be read next.
    System.arraycopy(buf, pos, data, 0, count);
    return data;
  }
}
