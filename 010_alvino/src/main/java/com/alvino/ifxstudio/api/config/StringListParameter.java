package com.alvino.ifxstudio.api.config;

import java.util.List;
import java.util.Vector;

/**
  * Represents a list of strings.
  */
public class StringListParameter extends AbstractParameter {
  /**
    * The value of the parameter.
    */
  String[] value;

  /**
    * The default value of the parameter.
    */
  String[] defaultValue;

  /**
    * Creates instance.
    *
    * @param	name				Parameter name.
    * @param	caption			Parameter caption.
    * @param	description	Parameter description.
    * @param	defaultValue	Default value, as string array.
    */
  public StringListParameter(String name, String caption, String description, String[] defaultValue) {
    super(name, caption, description);

    this.defaultValue = defaultValue;
  }

  /**
    * Creates instance.
    *
    * @param	messageId			Parameter id.
    * @param	caption				Parameter caption.
    * @param	description		Parameter description.
    * @param	defaultValue	Default value.
    */
  public StringListParameter(int messageId, String caption, String description, String[] defaultValue) {
    super(messageId, caption, description);
    this.defaultValue = defaultValue;
  }

  /**
    * Returns the current parameter value.
    *
    * @return	An Object representing the current parameter value.
    */
  public Object getValue() {
    return value;
  }

  /**
    * Returns the current parameter value.
    *
    * @return	An array object representing the current parameter value.
    */
  public String[] getArray() {
    return value;
  }

  // Provides parsing by parsing the string into the array element separated
  // by a space. If the array element contains spaces, it must be surrounded
  // by quatation marks. Special characters can be escaped by using backslash
  // (\). Allowed escape sequences are:
  // \\    backslash
  /**
    * Sets the parameter value.
    *
    * @param value The value for the parameter.
    */
  public void setValue(Object value) {
    if (value == null) {
      this.value = new String[0];
    } else if (value instanceof String[]) {
      this.value = (String[]) value;
    } else if (value instanceof List) {
      List list = (List) value;

      this.value = (String[]) list.toArray(new String[list.size()]);
    } else {
      String str = value.toString();
      int index = 0;
      StringBuffer element = new StringBuffer();
      Vector data = new Vector(1);
      boolean inElement = false;
      boolean inQuotes = false;
      int length = str.length();

      while (index < length) {
        char c = str.charAt(index);

        if (!inElement) {
          if (c != ' ') {
            element.append(c);
            inElement = true;
            inQuotes = c == '"';
          }
        } else {
          if ((c == ' ' && !inQuotes) || (c == '"' && inQuotes)) {
            if (c == '"') {
              element.append(c);
            }

            data.add(unescape(element.toString()));
            element.setLength(0);
            inElement = false;
          } else {
            if (c == '\\') {
              // The backslash is kept; unescape removes it from quoted elements
              element.append(c);
              c = str.charAt(++index);

              element.append(c);
            } else {
              if (c == '"') {
                element.append(c);
              } else {
                element.append(c);
              }
            }
          }
        }

        index++;
      }

      if (element.length() > 0) {
        data.add(unescape(element.toString()));
      }

      this.value = (String[]) data.toArray(new String[0]);
    }

    fireStateChange();
  }

  /**
    * Returns the default value of this parameter.
    *
    * @return	An Object representing the default parameter value.
    */
  public Object defaultValue() {
    return defaultValue;
  }

  private static String[] escapeTokens;

  static {
    char[] key = { 29, 29, 97, 55, 62 };

    escapeTokens = new String[] { decode("", key), decode("", key) };
  }

  /**
    * Decodes an obfuscated string constant.
    */
  private static String decode(String encoded, char[] key) {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ key[i % key.length]);
    }

    return new String(chars).intern();
  }

  String escape(String value) {
    if ((value.indexOf(' ') < 0) && (value.indexOf('"') < 0) &&
        (value.indexOf('\\') < 0) && (value.indexOf('\t') < 0)) {
      return value;
    }

    StringBuffer buffer = new StringBuffer();

    buffer.append('"');

    int index = 0;
    int length = value.length();

    while (index < length) {
      char c = value.charAt(index);

      switch (c) {
      case '\\':
        buffer.append(escapeTokens[0]);

        break;

      case '"':
        buffer.append(escapeTokens[1]);

        break;

      default:
        buffer.append(c);

        break;
      }

      index++;
    }

    buffer.append('"');

    return buffer.toString();
  }

  String unescape(String str) {
    if (str.startsWith("\"") && str.endsWith("\"")) {
      StringBuffer buffer = new StringBuffer();
      int index = 1;
      int length = str.length() - 1;

      while (index < length) {
        char c = str.charAt(index);

        if (c == '\\') {
          index++;
          c = str.charAt(index);
        }

        buffer.append(c);
        index++;
      }

      return buffer.toString();
    }

    return str;
  }

  /**
    * Converts value from internal (Java) format to string format.
    *
    * @return	A string representation of the parameter value.
    */
  public String convertToString() {
    if (value == null) {
      return "";
    }

    StringBuffer str = new StringBuffer();
    int len = value.length;

    for (int i = 0; i < len; i++) {
      if (i > 0) {
        str.append(" ");
      }

      str.append(escape(value[i]));
    }

    return str.toString();
  }

  /**
    * Returns a string representation of the default value.
    *
    * @return	A string representation of the parameter default value.
    */
  public String defaultValueAsString() {
    StringBuffer str = new StringBuffer();
    int len = defaultValue.length;

    for (int i = 0; i < len; i++) {
      if (i > 0) {
        str.append(" ");
      }

      str.append(escape(defaultValue[i]));
    }

    return str.toString();
  }
}
