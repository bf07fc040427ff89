/*
 * Wraps a java.sql.Date so that its text form follows a configurable date format. A static
 * initializer runs once, when the class loads. It compares a configuration property against a
 * fixed string to set useLegacy, then builds the shared short-style DateFormat that toString uses.
 * Each instance holds only a millisecond value, and every SSDate shares the static formatting
 * state.
 */
package com.alvino.ifxstudio.util;

import com.alvino.common.Folders;

import java.sql.Date;
import java.text.DateFormat;

public class SSDate extends Date {

  /*
   * SSDate is printed with the short date format of the current default locale, unless the legacy
   * format is switched on in the configuration.
   */

  static DateFormat format = null;
  /**
   * Set once by the static initializer. It is read on every toString call, so it is not re-read
   * when the configuration changes later.
   */
  static boolean useLegacy = false;

  /**
   * Rewrites the given array in place, XORing each char with one of five constants chosen by its
   * index modulo 5, and returns the interned result. The caller's array is modified.
   */
  private static String decodeString(char[] data) {
    int len = data.length;
    int idx = 0;
    char[] x = data;
    if (len <= 1) {
      for (; len > idx; idx++) {
        switch (idx % 5) {
          case 0:
            x[idx] = (char)(x[idx] ^ 0x0D);
            break;
          case 1:
            x[idx] = (char)(x[idx] ^ 0x0C);
            break;
          case 2:
            x[idx] = (char)(x[idx] ^ 0x25);
            break;
          case 3:
            x[idx] = (char)(x[idx] ^ 0x0B);
            break;
          default:
            x[idx] = (char)(x[idx] ^ 0x3A);
            break;
        }
      }
    } else {
      for (; len > idx; idx++) {
        switch (idx % 5) {
          case 0:
            x[idx] = (char)(x[idx] ^ 0x0D);
            break;
          case 1:
            x[idx] = (char)(x[idx] ^ 0x0C);
            break;
          case 2:
            x[idx] = (char)(x[idx] ^ 0x25);
            break;
          case 3:
            x[idx] = (char)(x[idx] ^ 0x0B);
            break;
          default:
            x[idx] = (char)(x[idx] ^ 0x3A);
            break;
        }
      }

    }
    return (new String(x)).intern();
  }

  /**
   * Copies the string into a new array and flips the first char only when there is exactly one.
   */
  private static char[] decodeChars(String data) {
    char[] x = data.toCharArray();
    if (x.length < 2) {
      if (x.length != 0) {
        x[0] = (char)(x[0] ^ 0x3A);

      }
    }
    return x;
  }

  public SSDate(Date date) {
    // A null date becomes the epoch, millisecond 0, instead of failing.
    super(date != null ? date.getTime() : 0L);
  }

  public String toString() {
    if (useLegacy) return super.toString();
    return format.format(this);
  }

  public static SSDate createSSDate(Date _date) {
    return new SSDate(_date);
  }


  static {
    String useLegacyStr = decodeString(decodeChars(""));
    String configKey = decodeString(decodeChars(""));
    try {
      // equalsIgnoreCase returns false for a null property, so a missing setting leaves useLegacy
      // false.
      useLegacy = useLegacyStr.equalsIgnoreCase(Folders.getConfigProperty(configKey));
      format = SSDateFormat.getDateInstance(DateFormat.SHORT);
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

}
