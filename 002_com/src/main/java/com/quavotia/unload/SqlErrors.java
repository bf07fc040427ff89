/*
 * Builds SQLException objects for a fixed set of negative error codes from -91003 to -91015. The
 * static initializer stores one MessageFormat pattern per code in messageTemplates.
 * formatException looks up the pattern for a code and fills it with the given arguments. It
 * returns the text with the code and an empty SQLState. The createException overloads all delegate
 * to formatException with an empty argument array.
 */
package com.quavotia.unload;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;

public final class SqlErrors
{
  public static final int ERROR_CODE_91003 = -91003;
  public static final int ERROR_CODE_91004 = -91004;
  public static final int ERROR_CODE_91005 = -91005;
  public static final int ERROR_CODE_91006 = -91006;
  public static final int ERROR_CODE_91007 = -91007;
  public static final int ERROR_CODE_91008 = -91008;
  public static final int ERROR_CODE_91009 = -91009;
  public static final int ERROR_CODE_91010 = -91010;
  public static final int ERROR_CODE_91011 = -91011;
  public static final int ERROR_CODE_91012 = -91012;
  public static final int ERROR_CODE_91013 = -91013;
  public static final int ERROR_CODE_91014 = -91014;
  public static final int ERROR_CODE_91015 = -91015;
  /**
   * Keyed by boxed error code. It is written only during class initialization and only read
   * afterwards.
   */
  private static HashMap messageTemplates = new HashMap();
  private static final String emptyReason = "";
  private static final String emptySqlState = "";
  private static final String emptyDetail = "";

  private SqlErrors() {}

  public static SQLException createException(int errorCode, String sqlState) {
    return formatException(errorCode, new Object[]{});
  }

  public static SQLException createException(int errorCode, String context, String sqlState) {
    return formatException(errorCode, new Object[]{});
  }

  public static SQLException createException(int errorCode, String context, String sqlState, String detailText)
  {
    return formatException(errorCode, new Object[]{});
  }

  public static SQLException formatException(int errorCode, Object[] parameters)
  {
    // Integer compares by value, so a fresh box finds the entry stored by registerMessage.
    String template = (String)messageTemplates.get(new Integer(errorCode));
    // Codes with no registered pattern still yield an exception, with a fixed message and the same
    // code.
    if (template == null) {
      return new SQLException(decodeText(""), "", errorCode);
    }
    // Template "Column {0} missing" with {"ID"} gives "Column ID missing". A placeholder with no
    // matching argument is printed as "{0}", and single quotes in a template act as MessageFormat
    // quoting.
    MessageFormat mf = new MessageFormat(template);
    return new SQLException(mf.format(parameters), "", errorCode);
  }

  private static void registerMessage(int errorCode, String message)
  {
    messageTemplates.put(new Integer(errorCode), message);
  }

  // Reverses the XOR string obfuscation using a five-value rotating key.
  private static String decodeText(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      int key;
      switch (index % 5) {
      case 0:
        key = 80;
        break;
      case 1:
        key = 69;
        break;
      case 2:
        key = 18;
        break;
      case 3:
        key = 38;
        break;
      default:
        key = 25;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }

  static
  {
    // This relies on messageTemplates being created first, which its earlier declaration ensures.
    // Registration order does not matter, and a repeated code would replace the earlier pattern.
    registerMessage(ERROR_CODE_91003, decodeText(""));
    registerMessage(ERROR_CODE_91004, decodeText(""));
    registerMessage(ERROR_CODE_91005, decodeText(""));
    registerMessage(ERROR_CODE_91006, decodeText(""));
    registerMessage(ERROR_CODE_91007, decodeText(""));
    registerMessage(ERROR_CODE_91008, decodeText(""));
    registerMessage(ERROR_CODE_91009, decodeText(""));
    registerMessage(ERROR_CODE_91010, decodeText(""));
    registerMessage(ERROR_CODE_91011, decodeText(""));
    registerMessage(ERROR_CODE_91013, decodeText(""));
    registerMessage(ERROR_CODE_91014, decodeText(""));
    registerMessage(ERROR_CODE_91012, decodeText(""));
    registerMessage(ERROR_CODE_91015, decodeText(""));
  }
}
