package com.alvino.reorg.model;

/**
 * Utility class for string sizes
 */
public class SizeUtils {

  public static boolean sanityFlag;

  private SizeUtils() {}

  /**
   * Parse a leading long integer from a String, ala sscanf
   */
  public static long parseLeadingLong(String s, int size) {
    long res = 0;
    boolean neg = false;
    int pos = 0;
    while ((pos < size) && Character.isWhitespace(s.charAt(pos))) {
      pos++;
    }
    // every leading '-' flips the sign, '+' is skipped
    while (pos < size) {
      if (s.charAt(pos) == '-') {
        neg = !neg;
        pos++;
      } else if (s.charAt(pos) == '+') {
        pos++;
      } else {
        break;
      }
    }
    while ((pos < size) && (s.charAt(pos) >= '0') && (s.charAt(pos) <= '9')) {
      res = (res * 10) + Character.digit(s.charAt(pos), 10);
      pos++;
    }
    if (neg) {
      res = -res;
    }
    return res;
  }

  /**
   * Parse a formatted size in the form <NUM>G, <NUM>T, <NUM>M or <NUM>k, where
   * <NUM> is a long integer. The first letter in the string (if present),
   * case-insensitive, indicates the desired multiplier, Gigabyte, Terabyte,
   * Megabyte or kilobyte. If the character does not match any known multiplier,
   * no multiplier is used. If the string is null, 0 is returned.
   * 
   * @return the number of bytes
   */
  public static long parseSize(String s) {
    if (s == null) {
      return 0L;
    }
    int size = s.length();
    int cpos = 0;
    for (int i = 0; i < size; i++) {
      if (Character.isLetter(s.charAt(i))) {
        cpos = s.charAt(i);
        break;
      }
    }
    long mul = 1;
    switch (cpos) {
    case 'k':
    case 'K':
      mul = 1024L;
      break;
    case 'm':
    case 'M':
      mul = 1024L * 1024L;
      break;
    case 'g':
    case 'G':
      mul = 1024L * 1024L * 1024L;
      break;
    case 't':
    case 'T':
      mul = 1024L * 1024L * 1024L * 1024L;
      break;
    default:
      break;
    }
    return mul * parseLeadingLong(s, s.length());
  }

  /**
   * Format a numerical file size in TB, GB, MB, KB or bytes, whichever is the
   * most appropriate size.
   */
  public static String formatSize(long size) {
    if (size < 1024L) {
      return String.valueOf(size);
    }
    if ((size >= (1024L * 1024L * 1024L * 1024L)) && (size % (1024L * 1024L * 1024L * 1024L) == 0)) {
      return new StringBuffer().append(String.valueOf(size / (1024L * 1024L * 1024L * 1024L))).append('T')
          .toString();
    }
    if ((size >= (1024L * 1024L * 1024L)) && (size % (1024L * 1024L * 1024L) == 0)) {
      return new StringBuffer().append(String.valueOf(size / (1024L * 1024L * 1024L))).append('G').toString();
    }
    if ((size >= (1024L * 1024L)) && (size % (1024L * 1024L) == 0)) {
      return new StringBuffer().append(String.valueOf(size / (1024L * 1024L))).append('M').toString();
    }
    if ((size >= 1024L) && (size % 1024L == 0)) {
      return new StringBuffer().append(String.valueOf(size / (1024L))).append('K').toString();
    }
    return String.valueOf(size);
  }
}
