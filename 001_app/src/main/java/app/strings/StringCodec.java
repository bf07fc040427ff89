/*
 * Holds static strings that are each built when the class loads by passing a literal through
 * xorDecode. decodeValue assembles a short string from two integer keys and a salt, and returns
 * one of those static strings instead when it stops early or fails.
 */
package app.strings;

class StringCodec {

  static String stringA = xorDecode("");
  static String stringB = xorDecode("");
  static String stringC = xorDecode("");
  static String stringD = xorDecode("");
  static String stringE = xorDecode("");
  static String stringF = xorDecode("");
  static String stringG = xorDecode("");
  static String stringH = xorDecode("");
  static String stringI = xorDecode("");
  static String stringJ = xorDecode("");
  static String stringK = xorDecode("");
  static String stringL = xorDecode("");
  static String stringM = xorDecode("");
  static String stringN = xorDecode("");
  static String stringO = xorDecode("");
  static String stringP = xorDecode("");
  static String stringQ = xorDecode("");

  // Builds four characters from nibbles of the key words; any failure yields stringB.
  public Object decodeValue() {
    char[] state = stringD.toCharArray();
    char[] salt = null;
    int[] keys = null;
    int secret = stringC.length();
    try {
      // Pass i=-2 sets the keys and resets secret, and pass i=-1 loads the salt and a six-char
      // buffer, so only i=0 and i=1 write characters.
      for (int i = -2; i < 2; i++) {
        if (i == -1) {
          salt = xorDecode("").toCharArray();
          state = new char[6];
          continue;
        }
        if (i == -2) {
          keys = new int[] {613754283, 757925007};
          secret = 0;
          continue;
        }
        // Each char is high*16+low, built from two 4-bit fields of keys[i], so it lies in 0–255.
        // Each shift is salt[secret] >> (secret % 7) masked to 0–31, and secret advances once per
        // nibble.
        state[i << 1] = (char) ((keys[i] >> ((salt[secret] >> secret++ % 7) & 0x1F) & 0xF) * 16
            + (keys[i] >> ((salt[secret] >> secret++ % 7) & 0x1F) & 0xF));
        if (secret + i >= 34)
          return stringA;
        state[(i << 1) + 1] = (char) ((keys[i] >> ((salt[secret] >> secret++ % 7) & 0x1F) & 0xF) * 16
            + (keys[i] >> ((salt[secret] >> secret++ % 7) & 0x1F) & 0xF));
      }
      // Only the first four of the six buffer slots are returned.
      return new String(state, 0, 4);
    } catch (Exception ex) {
      return stringB;
    }
  }

  /**
   * XORs each char with one of five masks chosen by position mod 5; XOR undoes itself, so the same
   * call both encodes and decodes.
   */
  private static String xorDecode(String value) {
    char[] chars = value.toCharArray();
    int mask = 0;
    int i = 0;
    while (i < chars.length) {
      switch (i % 5) {
        case 0:
          mask = 0x27;
          break;
        case 1:
          mask = 0x21;
          break;
        case 2:
          mask = 0x06;
          break;
        case 3:
          mask = 0x11;
          break;
        default:
          mask = 0x1B;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
      i++;
    }
    return new String(chars);
  }
}
