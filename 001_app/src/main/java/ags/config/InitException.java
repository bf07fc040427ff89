/*
 * A checked exception with a fixed message. The no-argument constructor produces that message
 * through a private routine that XORs each character with one of five keys chosen by the
 * character's index mod 5.
 */
package ags.config;

class InitException extends Exception {
  public InitException() {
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
        key = 35;
        break;
      case 1:
        key = 109;
        break;
      case 2:
        key = 107;
        break;
      case 3:
        key = 123;
        break;
      default:
        key = 50;
      }

      chars[index] = (char)(chars[index] ^ key);
      ++index;
    }

    return new String(chars);
  }
}
