/*
 * Leaf object for one name under a database, built with no code and the given name. It supplies a
 * label, a tooltip of the bare name, syntax text for two syntax types and icons. It also keeps one
 * cached document class for its two supported actions, 132 and 134.
 */
package com.alvino.permission.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.permission.ModuleIconLoader;

import javax.swing.Icon;

public class DatabaseObjectNode extends BasicDatabaseObject {

  public DatabaseObjectNode(DatabaseAccessor accessor, String name) {
    super(accessor, null, name);
  }

  public int getType() {
    return 6;
  }

  public String getLabel() {
    String local = "";
    return decodeString(local);
  }

  public String getTypeDescription() {
    String local = "";
    return decodeString(local);
  }

  public String getTooltip() {
    return name;
  }

  public String getSyntax(int type, int typesystem) {
    // Types 1 and 2 each put the name after a fixed prefix; any other type returns null.
    if (type == 1) {
      String local = "";
      return decodeString(local) + name + "";
    }
    if (type == 2) {
      String local = "";
      return decodeString(local) + name + "";
    }
    return null;
  }

  public Icon getIcon(int size) {
    // Size 2 selects one icon and every other size another; icons are loaded on each call rather
    // than cached.
    if (size == 2) {
      return ModuleIconLoader.loadIcon(decodeString(""));
    }
    return ModuleIconLoader.loadIcon(decodeString(""));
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

  /**
   * Static and shared by both branches below, so the first call, whatever its action, fixes the
   * class returned to later calls.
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

  static Class loadClass(String name) {
      // a blank name names no particular class
      if (name.length() == 0) return Object.class;
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException ex) {
      // A name that Class.forName cannot resolve is rethrown as NoClassDefFoundError, an Error
      // rather than a checked exception, keeping only the message.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
private static String decodeString(String xyz){ 
 
 char chars[]=xyz.toCharArray();
 int q=chars.length;
 int i=0;
 // each character is XORed with a key that repeats every five positions
 while (i<q) {
  int key;
  switch (i%5) {
   // The keys differ from those in the other node classes, so an encoded string works only with
   // its own class's routine.
   case 0: key=120; break;
   case 1: key=80; break;
   case 2: key=25; break;
   case 3: key=35; break;
   default: key=55; break;
  }
  chars[i]=(char)(chars[i]^key);
  i++;
 }
 return new String(chars);
 }
}
