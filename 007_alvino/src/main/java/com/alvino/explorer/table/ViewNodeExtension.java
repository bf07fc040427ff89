/*
 * Extends explorer nodes whose type is FOLDER_TABLE or FOLDER_TABLE_INDEX while enabled is set,
 * leaving actions and icons to the node and its caller. For type code 132 it supplies a document
 * class, loaded by a name assembled in the static block. The class is loaded once and kept in this
 * class's own static field, separate from TableNodeExtension's.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.Icon;

public class ViewNodeExtension implements NodeExtension {
  
  /**
   * Package-visible switch; when false, matchNode rejects every node.
   */
  boolean enabled=true;
    static Class documentClass;
  private static String documentClassName;

  // decodes the obfuscated document class name
  static {
    // Same in-place XOR with a key rotating by index modulo 5, but with this class's own five
    // keys.
    char[] chars="".toCharArray();
    int i=0;
    while (i<chars.length) {
      int key;
      switch (i%5) {
        case 0:
          key=106;
          break;
        case 1:
          key=56;
          break;
        case 2:
          key=93;
          break;
        case 3:
          key=71;
          break;
        default:
          key=20;
          break;
      }
      chars[i]^=key;
      i++;
    }
    documentClassName=new String(chars).intern();
  }

  public boolean matchNode(StudioNode obj) {
    if (!enabled)
      return false;
    
    if (!(obj instanceof DatabaseObject))
      return false;

    // FOLDER_TABLE nodes satisfy both this check and TableNodeExtension's when both are enabled.
    return ((DatabaseObject)obj).getType() == DatabaseObject.FOLDER_TABLE || ((DatabaseObject)obj).getType() == DatabaseObject.FOLDER_TABLE_INDEX;
  }

  public StudioAction[] getCustomActions(StudioNode obj) {
    // Returns null rather than an empty array, so callers must handle null.
    return null;
  }

  public boolean isActionSupported(StudioNode node, int action) {
    return node.isActionSupported(action);
  }

  public boolean isActionEnabled(StudioNode node, int action) {
    return node.isActionSupported(action);
  }

  public Icon getIcon(StudioNode obj, Icon icon, int status) {
    return icon;
  }

  public int performCustomAction(StudioNode node, CustomActionEvent event) {
    return 0;
  }

  /**
   * Returns null for every type except 132. The loaded class is cached statically after the first
   * success.
   */
  public Class getDocumentClass(int type) {
    switch (type) {
      case 132:
        
        //needs to be loaded lazily
        if (documentClass==null)
            documentClass=loadClass(documentClassName);
        
        return documentClass;
      default:
        return null;
    }
  }

  static Class loadClass(String name) {
    // a blank name names no particular class
    if (name.length() == 0) return Object.class;
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class becomes an unchecked NoClassDefFoundError carrying the original exception
      // as its cause. documentClass stays null, so a later call tries again.
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
}
