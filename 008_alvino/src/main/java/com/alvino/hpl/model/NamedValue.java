/*
 * A string key/value pair exposed only through getters; the package-private constructor means
 * instances come from code in this package.
 */
package com.alvino.hpl.model;

public class NamedValue {

  String key;
  String value;

  public static final String KEY_A = "";
  public static final String KEY_B = "";
  public static final String KEY_C = "";
  
  NamedValue(String theKey, String theValue) {
    this.key = theKey;
    this.value = theValue;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }
  
}
