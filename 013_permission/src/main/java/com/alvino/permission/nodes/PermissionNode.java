/*
 * Database object for a granted permission: the name comes from the first argument, and the label
 * and a stored property come from the code. getSyntax builds statement text from the label and
 * name, picks its branches by case-insensitive label comparisons, and for type 2 may add a
 * description clause. readOnly controls both the caption and whether action 134 is enabled. Each
 * construction also increments ExplorerNode.instanceCount while ModuleIconLoader.enabled is set.
 */
package com.alvino.permission.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.permission.ModuleIconLoader;

import javax.swing.Icon;

public class PermissionNode extends BasicDatabaseObject {

  public PermissionNode(DatabaseAccessor accessor, String name, String code) {
    super(accessor, null, name);
    // Field initializers have already run, so this replaces the EMPTY_TEXT default with the code.
    label = code;
    putProperty(decodeString(""), code);
    if (ModuleIconLoader.enabled) {
      // The counter is static in ExplorerNode, so it totals constructions across all instances.
      ExplorerNode.instanceCount++;
    }
  }

  String label = EMPTY_TEXT;

  String description = decodeString("");

  public static final String EMPTY_TEXT = "";

  private static final String NO_TEXT = "";

  public String getCaption() {
    // While readOnly, a fixed caption replaces the inherited one.
    String local = readOnly?decodeString(""):super.getCaption();
    return local;
  }

  public int getType() {
    return 5;
  }

  /**
   * Defaults to false, so action 134 starts enabled and the inherited caption is used.
   */
  boolean readOnly = false;

  public String getDisplayName() {
    String local = "";
    return decodeString(local);
  }

  public String getTypeDescription() {
    String local = "";
    return decodeString(local);
  }

  public boolean isActionSupported(int action) {
    switch (action) {
    default:
      return false;

    case 132:
    case 134:
      return true;
    }
  }

  public boolean isActionEnabled(int action) {
    switch (action) {
    default:
      return false;

    case 132:
      return true;

    case 134:
      // Action 134 is always supported but enabled only while not readOnly.
      return (!readOnly);
    }
  }

  public String getSyntax(int type, int typesystem) {
    if (type == 1) {
      String uid = decodeString("");
      // The comparison ignores case, so a label that differs only in case still takes the
      // name-only form.
      if (uid.equalsIgnoreCase(label)) {
        return decodeString("") + getName()
            + decodeString("");
      }
      return decodeString("") + label
          + decodeString("") + name + "";
    }
    if (type != 2) {
      return null;
    }
    String uid = EMPTY_TEXT;
    // The first matching label adds two clauses and the second adds one; any other label adds none
    // before the shared clause that follows.
    if (decodeString("").equalsIgnoreCase(label)) {
      uid += decodeString("") + name
          + decodeString("");
      uid += decodeString("") + name
          + decodeString("");
    } else if (decodeString("").equalsIgnoreCase(label)) {
      uid += decodeString("") + name
          + decodeString("");
    }
    uid += decodeString("") + name +
        decodeString("");
    String desc1 = getDescription();
    // A null description returns only the clauses built so far; so does a description equal to the
    // fixed text placed in desc1.
    if (desc1 == null) {
      return uid;
    }
    desc1 = decodeString("");
    if (desc1.equals(getDescription())) {
      return uid;
    }
    // Otherwise the description and the name are appended between fixed fragments.
    return uid + decodeString("") + getDescription() + decodeString("") + name + decodeString("");
  }

  public String getTypeName() {
    // Checks run in order and the first case-insensitive match wins; with no match, the final
    // default is returned.
    if (decodeString("").equalsIgnoreCase(label)) {
      return decodeString("");
    }
    if (decodeString("").equalsIgnoreCase(label)) {
      return decodeString("");
    }
    if (decodeString("").equalsIgnoreCase(label)) {
      return decodeString("");
    }
    return decodeString("");
  }

  public void setLabel(String l) {
    label = l;
  }

  public Icon getIcon(int size) {
    if (size == 2) {
      return ModuleIconLoader.loadIcon(decodeString(""));
    }
    return ModuleIconLoader.loadIcon(decodeString(""));
  }

  public String getTooltip() {
    String local = "";
    // Joins the name and the label with a fixed separator.
    return name + decodeString(local) + label + "";
  }

  /**
   * One static cache serves both branches, so the first call fixes the class for every action and
   * every instance.
   */
  private static Class documentClass;

  public Class getDocumentClass(int action) {
    switch (action) {
    case 132:
      return documentClass != null ? documentClass : (documentClass=loadClass(decodeString("")));

    default:
    	return documentClass != null ? documentClass :(documentClass=loadClass(decodeString("")));
    }
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  static Class loadClass(String name) {
      // a blank name names no particular class
      if (name.length() == 0) return Object.class;
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
private static String decodeString(String xyz){ 
 
 // Works on the array returned by toCharArray and builds a new String from it after the loop.
 char chars[]=xyz.toCharArray();
 int q=chars.length;
 int i=0;
 // each character is XORed with a key that repeats every five positions
 while (i<q) {
  int key;
  switch (i%5) {
   case 0: key=106; break;
   case 1: key=9; break;
   case 2: key=100; break;
   case 3: key=52; break;
   default: key=64; break;
  }
  chars[i]=(char)(chars[i]^key);
  i++;
 }
 return new String(chars);
 }
}
