/*
 * Explorer node for a version-control folder that offers a single custom delete action and always
 * allows children. Its children are loaded lazily by running a query built from a stored constant
 * plus the version-control id, and the first-column value of each row becomes a
 * DatabaseVersionNode. The result is cached in childNodes and reloaded only on refresh or when
 * nothing is loaded yet. Icons, descriptions and the document class name come from the same
 * decoded constant table.
 */
package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.monitor.IconLoader2;

import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class VersionControlFolder  extends VersionStateObject
{
  /**
   * Positions are fixed: getIcon reads indices 0 and 1, descriptions read 2, getChildren reads 3
   * and 4, and getDocumentClass reads 5.
   */
  private static String[] strings;

  static
  {
    strings = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
  }

  // Reverses the character-wise XOR applied to the stored string constants.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      // The key cycles every five characters, so position i and position i+5 use the same key; the
      // result is interned so that equal constants share one instance.
      int key;
      switch (i % 5)
      {
        case 0: key = 31; break;
        case 1: key = 98; break;
        case 2: key = 20; break;
        case 3: key = 122; break;
        default: key = 40; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public VersionControlFolder(DatabaseAccessor accessor, int versionControlId, long lastModified)
  {
    super(accessor, versionControlId, lastModified);
    this.customActions = new StudioAction[] { deleteAction };
  }

  public boolean allowsChildren()
  {
    return true;
  }

  public StudioNode[] getChildren(boolean refresh)
  {
if (childNodes == null || refresh) {
String sql=strings[3]+getVersionControlId(); 
Vector<StudioNode> list=new Vector<StudioNode>();
try{
ResultSet set=accessor.executeResults(sql);
while(set.next()){
list.add(new DatabaseVersionNode(accessor,set.getString(1),getVersionControlId()));
}
set.close();
// Assigned only after every row is read, so a failure partway through keeps the previously cached
// array, or null.
childNodes=list.toArray(new StudioNode[0]);
}catch(Exception ex){
ex.printStackTrace();
JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),strings[4]+ex.getMessage(),StudioApplication.getTitle(),JOptionPane.ERROR_MESSAGE);
}
}
return childNodes;
  
  }

  public Icon getIcon(int size) {
// Size 2 selects the second icon, and every other size gets the first.
if (size == 2) return IconLoader2.loadIcon(strings[1]);
return IconLoader2.loadIcon(strings[0]);
  
  }

  public String getSpecification()
  {
    return strings[2]; 
  }

  public String getTypeDescription()
  {
    return strings[2];
  }

  public Class getDocumentClass(int mode) {
// The field is static, so the class is resolved once and shared by all instances regardless of
// mode.
if (documentClass2 == null) {   
documentClass2 = loadClass2(strings[5]);
}
return documentClass2;
  }
  
  static Class documentClass2;
  static Class loadClass2( String className )
  {
    // a blank name names no particular class
    if (className.length() == 0) return Object.class;
    // A failed lookup is rethrown as a NoClassDefFoundError that keeps the original exception as
    // its cause.
    try { return Class.forName( className ); }
    catch( ClassNotFoundException e ) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); }
  } 
  
  public int getType() {
    return 0;
  }

  
}
