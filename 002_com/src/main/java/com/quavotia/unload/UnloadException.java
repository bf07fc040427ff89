/*
 * IOException subtype for failed unloads, so callers can catch it as an I/O failure. Its one
 * constructor takes its message from a private decoder.
 */
package com.quavotia.unload;

import java.io.IOException;

/**
 * Exception thrown when an unload fails
 */
public class UnloadException extends IOException {

  public UnloadException() {
    super(decode(""));
  }

  /**
   * Each character is XORed with a key character chosen by index modulo 5, and applying it twice
   * returns the input.
   */
  private static String decode(String str) {
      char[] chars = str.toCharArray();
      int len = chars.length;
      int i = 0;
      while (i < len) {
          switch(i % 5) {
              case 0:
                  chars[i] = (char) (chars[i] ^ 'L');
                  break;
              case 1:
                  chars[i] = (char) (chars[i] ^ '\b');
                  break;
              case 2:
                  chars[i] = (char) (chars[i] ^ '\023');
                  break;
              case 3:
                  chars[i] = (char) (chars[i] ^ 'u');
                  break;
              default:
                  chars[i] = (char) (chars[i] ^ '?');
                  break;
          }
          i++;
      }
      return new String(chars);
  }
}
