/*
 * Holds a field delimiter as a value string plus a display label, with a fixed table of five
 * predefined entries picked by the INDEX_ constants. fromIndex and values() expose the table, and
 * fromValue maps a value to one of the first four entries or else builds a new instance whose
 * label is its value. isKnownValue and fromValue test the same value strings in the same order.
 * The fifth entry has a null value, so fromIndex or values() can return it but fromValue never
 * does. Equality looks only at value, so instances with different labels and the same value are
 * equal.
 */
package com.alvino.deploymentmanager;

public class Delimiter {
  public static final int INDEX_FIRST = 0;
  public static final int INDEX_SECOND = 1;
  public static final int INDEX_THIRD = 2;
  public static final int INDEX_FOURTH = 3;
  public static final int INDEX_FIFTH = 4;
  /**
   * Order matters: the INDEX_ constants and the checks in fromValue, which return VALUES[0] to
   * VALUES[3], rely on these positions.
   */
  private static final Delimiter[] VALUES = { new Delimiter("", decode("")), new Delimiter("", decode("")), new
    Delimiter("\t", decode("")), new Delimiter("", decode("")),
    new
    Delimiter(null, decode("")) };
  String value;
  String label;

  /**
   * Used for custom values; label is set to value, so toString prints the value.
   */
  public Delimiter(String value)
  {
    this.value = value;
    this.label = value;
  }

  public Delimiter(String value, String label) { this.value = value;
    this.label = label; }

  public String getValue() {
    return this.value;
  }

  public String getLabel() {
    return this.label;
  }

  public static boolean isKnownValue(String value)
  {
    if (value.equals("")) return true;
    if (value.equals("")) return true;
    if (value.equals("\t")) return true;
    if (value.equals("")) return true;
    return false;
  }

  public static Delimiter[] values() {
    return VALUES;
  }

  /**
   * Gives true only for a one-character string whose character is not in a fixed excluded set;
   * null gives false.
   */
  public static boolean isSafeSymbol(String symbol) {
    if ((symbol != null) && (symbol.length() <= 1))
      return decode("").indexOf(symbol.charAt(0)) == -1;
    return false;
  }

  public static Delimiter fromIndex(int index) {
    // An index at or past the table length gives null rather than an exception.
    if (index >= VALUES.length) return null;
    return VALUES[index];
  }

  public String toString()
  {
    // The label is shown only when it differs from the value; otherwise the value itself is
    // printed.
    if (!this.label.equals(this.value))
    {
      return this.label;
    }

    return this.value;
  }

  public static Delimiter fromValue(String value)
  {
    if (value.equals("")) return VALUES[0];
    if (value.equals("")) return VALUES[1];
    if (value.equals("\t")) return VALUES[2];
    if (value.equals("")) return VALUES[3];
    // An unmatched value gets a fresh instance on every call, but equals still treats two such
    // instances as equal.
    return new Delimiter(value);
  }

  public boolean equals(Object other)
  {
    if ((other instanceof Delimiter))
    {
      String otherValue = ((Delimiter)other).value;
      // The reference check covers both values being null as well as identical strings.
      if (this.value == otherValue) return true;
      if ((this.value == null) && (otherValue != null)) return false;
      return this.value.equals(otherValue);
    }
    return false;
  }

  // Decodes an obfuscated string literal with a rotating XOR key.
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int index = 0;
    boolean checkEnd = length != 1;
    while (true) {
      if (checkEnd) {
        if (index >= length) {
          return new String(chars);
        }
        checkEnd = false;
        continue;
      }
      char[] buffer = chars;
      int position = index;
      while (true) {
        int value = buffer[position];
        switch (index % 5) {
        case 0: 
          value ^= 0x6C;
          break;
        case 1: 
          value ^= 0x1A;
          break;
        case 2: 
          value ^= 0x11;
          break;
        case 3: 
          value ^= 0x39;
          break;
        default: 
          value ^= 0x4B;
        }
        buffer[position] = ((char)value);
        index++;
        if (length != 0) {
          checkEnd = true;
          break;
        }
        buffer = chars;
        position = length;
      }
    }
  }
}
