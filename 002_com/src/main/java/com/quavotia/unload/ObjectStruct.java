/*
 * Implements java.sql.Struct over an attribute array held by reference. Both getAttributes forms
 * return that same array, so changes made to it by a caller show up in the struct. The SQL type
 * name comes from a private character decoder.
 */
package com.quavotia.unload;

import java.sql.SQLException;
import java.sql.Struct;
import java.util.Map;

/**
 * <code>ObjectStruct</code> is an implementation of java.sql.Struct over a
 * fixed array of attribute values.
 */
class ObjectStruct implements Struct {
  Object[] attributes;

  ObjectStruct(Object[] attributes) {
    this.attributes = attributes;
  }

  public Object[] getAttributes() throws SQLException {
    return attributes;
  }

  /**
   * The type map argument is ignored, so no custom type mapping is applied.
   */
  public Object[] getAttributes(Map map) throws SQLException {
    return attributes;
  }

  public String getSQLTypeName() throws SQLException {
    return decode("");
  }
  /**
   * XORs each character with one of five key characters chosen by its index modulo 5, so the key
   * repeats every five characters and the output is as long as the input.
   */
  private static String decode(String str) {
      char[] chars = str.toCharArray();
      int len = chars.length;
      int i = 0;
      while (i < len) {
          switch(i % 5) {
              case 0:
                  chars[i] = (char) (chars[i] ^ 'i');
                  break;
              case 1:
                  chars[i] = (char) (chars[i] ^ 'J');
                  break;
              case 2:
                  chars[i] = (char) (chars[i] ^ '\017');
                  break;
              case 3:
                  chars[i] = (char) (chars[i] ^ 'm');
                  break;
              default:
                  chars[i] = (char) (chars[i] ^ '|');
                  break;
          }
          i++;
      }
      return new String(chars);
  }
}
