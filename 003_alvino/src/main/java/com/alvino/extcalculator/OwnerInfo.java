/*
 * Holds one owner's id, name, optional alias and a list of entries, and decides whether two such
 * holders describe the same owner by name and by entry content; toString flattens the same data
 * into one string.
 */
package com.alvino.extcalculator;

import java.util.Vector;

class OwnerInfo {
    final ExtentCalculator owner;
  long ownerId;
  String name;
  String alias;
  Vector entries;

  OwnerInfo(ExtentCalculator owner) {
    this.owner = owner;
    entries = new Vector ();
  }

  // compare two objects based on name attributes and entries
  public boolean matches(OwnerInfo other) {
    // Names match when equal, or when both are empty and either side has an alias; both names must
    // be non-null.
    boolean sameName = name.equals(other.name)
        || alias != null && name.equals("") && other.name.equals("")
        || other.alias != null && other.name.equals("") && name.equals("");
    if (!sameName || entries.size() != other.entries.size())
      return false;

    StringBuffer buffer = new StringBuffer();
    // Each entry is wrapped in commas, e.g. entries 5 and 17 give ",5,,17,", so an other entry 17
    // is found at index 4.
    for(int i = 0; i < entries.size(); i++)
      buffer.append(',').append(entries.elementAt(i)).append(',');
    String s = buffer.toString();

    // every entry of the other object must occur in this one
    for(int i = 0; i < other.entries.size(); i++)
      if (s.indexOf("" + other.entries.elementAt(i) + "") < 0)
        return false;
    return true;
  }

  public String toString() {
    String ret = prefix;
    if(alias != null)
      ret += alias + "" + name + "";
    else
      ret += ownerId + "" + name + "";
    for(int i = 0; i < entries.size(); i++)
      ret += entries.elementAt(i);
    return ret;
  }

  /**
   * Static, so it is set at class load before any toString call despite its position.
   */
  private static String prefix = decode("");

  // XOR-decodes an obfuscated string with a five-value key
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 120;
          break;
        case 1:
          key = 104;
          break;
        case 2:
          key = 80;
          break;
        case 3:
          key = 8;
          break;
        default:
          key = 58;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
