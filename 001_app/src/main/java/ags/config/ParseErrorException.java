/*
 * A checked exception whose message is formatted once, in the constructor, from a decoded
 * MessageFormat pattern and the line, column and offending text.
 */
package ags.config;

import java.text.MessageFormat;

class ParseErrorException extends Exception {
  String message = null;

  public ParseErrorException(int line, String text, int column) {
    // Pattern arguments are line as {0}, column as {1} and text as {2}, although the constructor
    // takes text before column. getMessage returns this field, and Exception's own message stays
    // null.
    this.message = (new MessageFormat(decrypt(""))).format(new Object[]{new Integer(line), new Integer(column), text});
  }

  public String getMessage() {
    return this.message;
  }

  private static String decrypt(String cyphertext) {
    char[] chars = cyphertext.toCharArray();
    int length = chars.length;
    int index = 0;

    while (index < length) {
      int key;
      switch (index % 5) {
      case 0:
        key = 101;
        break;
      case 1:
        key = 102;
        break;
      case 2:
        key = 19;
        break;
      case 3:
        key = 59;
        break;
      default:
        key = 1;
      }

      chars[index] = (char)(chars[index] ^ key);
      ++index;
    }

    return new String(chars);
  }
}
