/*
 * Converts byte arrays to and from Base64 and hexadecimal text, looking up digits in alphabet
 * strings that the static initializer builds once. Base64 encoding turns each run of three bytes
 * into four characters, and pads a short last group with '='. Decoding collects four alphabet
 * indices at a time and rebuilds up to three bytes. Hex encoding writes two characters per byte,
 * and hex decoding maps each pair back through hexValue, which rejects any other character.
 */
package com.alvino.shell;

import java.io.ByteArrayOutputStream;

public class Base64HexCodec {
  /**
   * Indexed by 6-bit values 0..63 when encoding; decodeBase64 also treats index 64 as a marker
   * that suppresses output bytes.
   */
  private static String base64Alphabet;
  private static String hexAlphabet;
  private static String errorMessage;
  static final byte[] hexDigits = {(byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',};

  public static String encodeBase64Wrapped(byte[] data) {
    // Passes the char code of '0', which is 48, so a newline follows each group whose first byte
    // index is a positive multiple of 48.
    return encodeBase64(data, (int) '0');
  }
  public static String encodeBase64Plain(byte[] data) {
    return encodeBase64(data, 0);
  }
  /**
   * A lineLength of zero or less disables line breaks entirely.
   */
  public static String encodeBase64(byte[] data, int lineLength) {
    char[] chars = new char[4];
    StringBuffer result = new StringBuffer((data.length) * 2);
    int len = data.length;
    int i = 0;
    while (i < len) {
      // The mask drops sign-extended bits: byte 0xFF shifts to -1, which masks to 63.
      chars[0] = base64Alphabet.charAt((data[i] >> 2) & 0x3f);
      // The count of bytes left picks the case: one or two leftover bytes give a padded final
      // group, and three or more give a full group.
      switch (len - i) {
      case 1:
        chars[1] = base64Alphabet.charAt(((data[i] & 0x3) << 4));
        chars[2] = (char) '=';
        chars[3] = (char) '=';
        break;
      case 2:
        chars[1] = base64Alphabet.charAt(((data[i] & 0x3) << 4) | ((data[i+1] >> 4) & 0xf));
        chars[2] = base64Alphabet.charAt(((data[i+1] & 0xf) << 2));
        chars[3] = (char) '=';
        break;
      default:
        chars[1] = base64Alphabet.charAt(((data[i] & 0x3) << 4) | ((data[i+1] >> 4) & 0xf));
        chars[2] = base64Alphabet.charAt(((data[i+1] & 0xf) << 2) | ((data[i+2] >> 6) & 0x3));
        chars[3] = base64Alphabet.charAt(data[i+2] & 0x3f);
        break;
      }
      result.append(chars);
      // i is the first byte index of the group just written, so with lineLength 48 the first break
      // follows the 17th group (bytes 0..50), after 68 characters.
      if (lineLength > 0 && (i > 0 && (i % lineLength) == 0)) {
        result.append((char) '\n');
      }
      i += 3;
    }
    return result.toString();
  }
  public static byte[] decodeBase64(String data) {
    // A null input gives an empty array, while decodeHex returns null for null.
    if (data == null) return new byte[0];
    ByteArrayOutputStream bos = new ByteArrayOutputStream(
                               data.length() / 2);
    char[] chars = data.toCharArray();
    int idx = 0;
    int[] octet = new int[4];
    for (int i = 0, length = chars.length; i < length; i++) {
      // Characters not found in the alphabet are skipped without error, so only alphabet
      // characters fill the four-slot group.
      int base64Index = base64Alphabet.indexOf(chars[i]);
      if (base64Index >= 0) {
        octet[idx++] = base64Index;
      }
      if (idx == 4) {
        int btc1 = ((octet[0] << 2) & 0xfc) | ((octet[1] >> 4) & 0x3);
        int btc2 = ((octet[1] & 0xf) << 4) | ((octet[2] >> 2) & 0xf);
        int btc3 = ((octet[2] & 0x3) << 6) | (octet[3] & 0x3f);
        bos.write(btc1);
        // An index of 64 in the third or fourth slot suppresses the byte that slot would complete;
        // a trailing group of fewer than four indices is dropped when the loop ends.
        if (octet[2] != 64) {
          bos.write(btc2);
        }
        if (octet[3] != 64) {
          bos.write(btc3);
        }
        idx = 0;
      }
    }
    return bos.toByteArray();
  }
  public static String encodeHex(byte[] data) {
    return encodeHexLimited(data, -1);
  }
  public static String encodeHexLimited(byte[] data, int limit) {
    // A null array encodes to an empty string rather than throwing.
    if (data == null) {
      return "";
    }
    // A limit of zero or less means the whole array, and a larger limit is clamped, so limit 2 on
    // 5 bytes gives 4 characters.
    int length = limit > 0 ? Math.min(limit, data.length) : data.length;
    StringBuffer result = new StringBuffer(length * 2);
    for (int i = 0; i < length; i++) {
      result.append(hexAlphabet.charAt((data[i] >> 4) & 0xf));
      result.append(hexAlphabet.charAt(data[i] & 0xf));
    }
    return result.toString();
  }
  /**
   * Accepts both letter cases; any other code throws NumberFormatException carrying the shared
   * errorMessage.
   */
  private static byte hexValue(int ch) throws NumberFormatException {
    switch (ch) {
    case (int) '0':
      return (byte) 0;
    case (int) '1':
      return (byte) 1;
    case (int) '2':
      return (byte) 2;
    case (int) '3':
      return (byte) 3;
    case (int) '4':
      return (byte) 4;
    case (int) '5':
      return (byte) 5;
    case (int) '6':
      return (byte) 6;
    case (int) '7':
      return (byte) 7;
    case (int) '8':
      return (byte) 8;
    case (int) '9':
      return (byte) 9;
    case (int) 'a':
    case (int) 'A':
      return (byte) 10;
    case (int) 'b':
    case (int) 'B':
      return (byte) 11;
    case (int) 'c':
    case (int) 'C':
      return (byte) 12;
    case (int) 'd':
    case (int) 'D':
      return (byte) 13;
    case (int) 'e':
    case (int) 'E':
      return (byte) 14;
    case (int) 'f':
    case (int) 'F':
      return (byte) 15;
    default:
      throw new NumberFormatException(errorMessage);
    }
  }
  public static byte[] decodeHex(String hexValue)
                                 throws NumberFormatException {
    if (hexValue == null) {
      return null;
    }
    byte[] chars = hexValue.getBytes();
    int len = chars.length;
    // An odd count of bytes cannot form pairs, so it fails before any output is built.
    if (len % 2 != 0) {
      throw new NumberFormatException(errorMessage);
    }
    byte[] result = new byte[len / 2];
    for (int i = 0, resultIdx = 0; i < len; i += 2) {
      // Each pair becomes one byte, for example "1f" gives (1 << 4) | 15 = 31.
      int value = (hexValue(chars[i]) << 4) & 0xff;
      int otherValue = hexValue(chars[i+1]) & 0xf;
      result[resultIdx++] = (byte) (value | otherValue);
    }
    return result;
  }
  private static char[] xorChars(String str) {
    char[] carr = str.toCharArray();
    // a single-character string gets an extra mask on its only char
    if (carr.length == 1) {
      // This mask is applied before xorString, so a one-char string is XORed with 0x5d and then
      // with 0x06.
      carr[0] = (char) (carr[0] ^ 0x5d);
    }
    return carr;
  }
  private static String xorString(char[] carr) {
    // unmask every char with a key cycling over five values
    int idx = 0;
    while (idx < carr.length) {
      int key;
      // The key depends on position mod 5, so index 7 uses 0x40.
      switch (idx % 5) {
      case 0: key = 0x06; break;
      case 1: key = 0x36; break;
      case 2: key = 0x40; break;
      case 3: key = 0x20; break;
      default: key = 0x5d; break;
      }
      carr[idx] = (char) (carr[idx] ^ key);
      idx++;
    }
    return new String(carr).intern();
  }
  static {
    // Runs once at class load, and every encode and decode method reads these three fields.
    errorMessage = xorString(xorChars(""));
    base64Alphabet = xorString(xorChars(""));
    hexAlphabet = xorString(xorChars(""));
  }
}
