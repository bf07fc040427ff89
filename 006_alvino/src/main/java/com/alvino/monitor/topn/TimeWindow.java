/*
 * Holds a time window as public start, end and stamp timestamps and prints itself as start, a
 * separator, then end; stamp is not part of the text.
 */
package com.alvino.monitor.topn;

import java.sql.Timestamp;

public class TimeWindow
{
  public Timestamp start;
  public Timestamp end;
  public Timestamp stamp;

  public String toString()
  {
    // start and end must both be set, because toString is called on each and a null throws
    // NullPointerException.
    return new StringBuffer().append(this.start.toString()).append(separator).append(this.end.toString()).toString();
  }

  private static String separator;

  // decode the obfuscated string constant; the loop touches at least the first character
  static { char[] chars = "".toCharArray();
  int key; int length = chars.length;
  int i = 0;
  while (i < length) {
  switch (i % 5) { case 0:
  key = 18; break; case 1:
  key = 38; break; case 2:
  key = 2; break; case 3:
  key = 31; break; default:
  key = 124; }
  chars[i] = (char)(chars[i] ^ key);
  i++; }
  separator = new String(chars).intern();
   }
}
