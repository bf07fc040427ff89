/*
 * Defines a checked exception with a fixed message: the no-argument constructor runs a constant
 * string through a private character-wise XOR routine before passing it to Exception.
 */
package ags.config;

public class ConfigException extends Exception {
  protected static final String message = "";

  public ConfigException() {
    super(decrypt(""));
  }

  /**
   * Each character is XORed with one of five keys picked by its index mod 5, so index 7 shares the
   * key of index 2.
   */
  private static String decrypt(String cyphertext) {
    char[] chars = cyphertext.toCharArray();
    int length = chars.length;
    int index = 0;

    while (index < length) {
      int key;
      switch (index % 5) {
      case 0:
        key = 121;
        break;
      case 1:
        key = 102;
        break;
      case 2:
        key = 50;
        break;
      case 3:
        key = 36;
        break;
      default:
        key = 38;
      }

      chars[index] = (char)(chars[index] ^ key);
      ++index;
    }

    return new String(chars);
  }
}
