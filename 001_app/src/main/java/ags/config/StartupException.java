/*
 * A checked exception with a fixed message. The no-argument constructor produces that message
 * through a private routine that XORs each character with one of five keys chosen by the
 * character's index mod 5.
 */
package ags.config;

class StartupException extends Exception {
  public StartupException() {
    super(decrypt(""));
  }

  private static String decrypt(String cyphertext) {
    char[] chars = cyphertext.toCharArray();
    int length = chars.length;
    int index = 0;

    while (index < length) {
      int key;
      switch (index % 5) {
      case 0:
        key = 10;
        break;
      case 1:
        key = 123;
        break;
      case 2:
        key = 74;
        break;
      case 3:
        key = 23;
        break;
      default:
        key = 28;
      }

      chars[index] = (char)(chars[index] ^ key);
      ++index;
    }

    return new String(chars);
  }
}
