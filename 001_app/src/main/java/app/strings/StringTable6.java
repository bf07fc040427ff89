/*
 * Builds static strings by XOR-decoding literals when the class loads, and buildTable assembles a
 * 92-character string from 4-bit fields of an int key array. When that succeeds it returns the new
 * string; otherwise it returns one of the stored strings.
 */
package app.strings;

class StringTable6 {
  /**
   * When set, buildTable skips the setup pass at i == -2, resets the key at i == -1 and writes
   * only even slots.
   */
  static boolean decodeDisabled;

  static String decodedValue = xorDecode("");

  static String fallbackValue = xorDecode("");

  static String keyString = xorDecode("");

  static String encodedChars = xorDecode("");

  static String reservedFieldE = xorDecode("");

  static String reservedFieldF = xorDecode("");

  static String reservedFieldG = xorDecode("");

  static String reservedFieldH = xorDecode("");

  static String reservedFieldI = xorDecode("");

  static String reservedFieldJ = xorDecode("");

  /**
   * Rebuilds a string from nibbles taken out of a key table; any failure yields the fallback value.
   */
  public Object buildTable() {
    boolean disabled = decodeDisabled;
    char[] __shifts = null;
    char[] __encoded = encodedChars.toCharArray();
    int keyPos = keyString.length();
    int[] __key = null;
    try {
      // Passes -2 and -1 do setup; passes 0 to 45 each fill slots 2i and 2i+1, giving 92
      // characters.
      for (int i = -2; i < 46; i++) {
        if (disabled == false) {
          if (i == -1) {
            __shifts = xorDecode("").toCharArray();
            __encoded = new char[94];
            continue;
          }
          if (i == -2) {
            __key = new int[]{};
            keyPos = 0;
            continue;
          }
        }
        else if (i == -1) {
          __key = new int[]{};
          keyPos = 0;
        }
        // The shift amount comes from __shifts[keyPos] shifted by keyPos % 7 and masked to 0..31.
        // Each nibble is 0..15, so high*16+low gives a char from 0 to 255, and keyPos rises by two
        // per char.
        __encoded[ (i << 1) + 0] = (char) ( ( ( (__key[i] >> ( (__shifts[keyPos] >> keyPos++ % 7) & 31)) &
                                               15) * 16) +
                                           ( (__key[i] >> ( (__shifts[keyPos] >> keyPos++ % 7) & 31)) & 15));
        if (disabled) {
          continue;
        }
        // Once keyPos plus i reaches 386, decodedValue is returned instead of the partly filled
        // array.
        if ( (keyPos + i) >= 386) {
          return decodedValue;
        }
        __encoded[ (i << 1) + 1] = (char) ( ( ( (__key[i] >> ( (__shifts[keyPos] >> keyPos++ % 7) & 31)) &
                                               15) * 16) +
                                           ( (__key[i] >> ( (__shifts[keyPos] >> keyPos++ % 7) & 31)) & 15));
      }
      return new String(__encoded, 0, 92);
    }
    catch (Exception e) {
      return fallbackValue;
    }
  }

  /**
   * XORs each character with a repeating five-value key.
   */
  private static String xorDecode(String f) {
    char[] ch = f.toCharArray();
    int len = ch.length;
    // When len is 1, outer starts false, so the first pass runs without a bound check; later
    // passes check i < len, so each character is XORed once.
    boolean outer = len != 1;
    for (int i = 0; outer ? i < len : true; i++) {
      outer = false;
      int k;
      // The key index cycles with period 5; for example, i = 7 gives 7 % 5 = 2, so k = 93.
      switch (i % 5) {
        case 0:
          k = 117;
          break;
        case 1:
          k = 126;
          break;
        case 2:
          k = 93;
          break;
        case 3:
          k = 98;
          break;
        default:
          k = 71;
          break;
      }
      ch[i] ^= k;
      if (len != 0)
        outer = true;
    }
    return new String(ch);
  }
}
