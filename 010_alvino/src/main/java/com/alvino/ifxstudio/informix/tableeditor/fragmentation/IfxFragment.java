/*
 * Models one fragment of a table's storage layout: a location, a fragmentation expression, a
 * remainder flag, an order number and an optional partition name. The constructor marks the
 * fragment as a remainder when the lower-cased expression equals the first entry of the static
 * string table, which is built once when the class loads. getPartition and isPartition report a
 * partition only when version 7 features are enabled and the partition differs, ignoring case,
 * from the location. setLocation and setPartition normalise their input, so location is never
 * null, while a blank partition becomes null.
 */
package com.alvino.ifxstudio.informix.tableeditor.fragmentation;

import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.util.ServerStudioUtils;

public class IfxFragment implements StorageOptionFragment, Cloneable {

  private String  location;
  private boolean remainder = false;
  private String  expression;      // expression for table partitioning
  private int     order;
  private String  partition;

  public IfxFragment(String dbspaceName, String expression) {
    setLocation(dbspaceName);
    this.expression = expression;
    // The expression must not be null here, because toLowerCase is called on it before any check.
    if (expression.toLowerCase().equals(stringTable[0])) {
      remainder = true;
    }
  }

  public StorageOptionFragment getClone() {
    try {
      // Object.clone copies field by field, and every field is a String, boolean or int, so the
      // copy shares only immutable strings with the original.
      return (StorageOptionFragment) this.clone();
    }
    catch (CloneNotSupportedException e) {
      // On failure this prints the second table entry and returns null, so callers of getClone
      // must handle a null result.
      System.out.println(stringTable[1]);
      return null;
    }

  }

  /*
   * Returns the partition, or null when there is no partition distinct
   * from the location or version 7 features are disabled.
   */
  public String getPartition() {
    if (!isPartition()) {
      return null;
    }
    return partition;
  }

  public boolean isPartition() {
    if (!ServerStudioUtils.isVersion7FeaturesEnabled()) return false;
    // Example: partition "dbs1" with location "DBS1" yields false, because equalsIgnoreCase treats
    // them as the same space.
    return (partition==null)?false:
              !partition.equalsIgnoreCase(getLocation());
  }

  public String getLocation() {
    return location;
  }

  /*
   * Null is stored as blank.
   */
  public void setLocation(String dbspaceName) {

    if (dbspaceName == null) {
      dbspaceName = "";
    }
    location = dbspaceName;
  }

  public void setRemainder(boolean remainder) {
    this.remainder = remainder;
  }

  public boolean isRemainder() {
    return remainder;
  }

  public String getExpression() {
    return expression;
  }

  public void setExpression(String expression) {
    this.expression = expression;
  }

  public void setPartition(String partition) {
    // a blank partition is stored as null
    if (partition != null && partition.trim().length() == 0) {
      this.partition = null;
    }
    else {
      this.partition = partition;
    }
  }

  public String toString() {
    return getLocation();
  }

  private static String[] stringTable;

  static {
    // Each entry is built by XOR-ing every character of a source string with a key picked by its
    // index modulo 5, then interning the result.
    String[] strings = new String[2];
    char[]   cArray;
    int      i, len, key;

    cArray = "".toCharArray();
    len = cArray.length;
    i = 0;
    while (i < len) {
      switch (i % 5) {
      case 0:
        key = 104;
        break;

      case 1:
        key = 83;
        break;

      case 2:
        key = 108;
        break;

      case 3:
        key = 67;
        break;

      default:
        key = 109;
      }

      cArray[i] = (char) (cArray[i] ^ key);
      i++;
    }
    strings[0] = new String(cArray).intern();

    cArray = "".toCharArray();
    len = cArray.length;
    i = 0;
    while (i < len) {
      switch (i % 5) {
      case 0:
        key = 104;
        break;

      case 1:
        key = 83;
        break;

      case 2:
        key = 108;
        break;

      case 3:
        key = 67;
        break;

      default:
        key = 109;
      }

      cArray[i] = (char) (cArray[i] ^ key);
      i++;
    }
    strings[1] = new String(cArray).intern();

    stringTable = strings;
  }

}
