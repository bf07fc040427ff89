/*
 * Builds an explorer node of type 106 whose children are ObjectPrivilegeNode entries made from the
 * rows of a database query. getChildren runs the query through the inherited accessor and turns
 * each row's first two trimmed columns into a node. It then appends one extra trailing node and
 * caches the array until a refresh is asked for. loadPermissionNodes builds the same kind of list
 * statically from any accessor, with no caching or filter. Text comes from decodeString.
 */
package com.alvino.deploymentmanager.permission.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioObjectFactory;

import java.sql.ResultSet;
import java.util.Vector;

public class PermissionGroupNode extends BasicDatabaseObject
{
  /**
   * Cached child array; null until getChildren first succeeds, and setChildren can replace it.
   * getChildren returns it unchanged unless refresh is true.
   */
  StudioNode[] children;

  /**
   * @param access DatabaseAccessor
   */
  public PermissionGroupNode(DatabaseAccessor access)
  {
    super(access, null,null);
  }
  
  public int getType()
  {
    return 106;
  }
 
  public String getName() { return decodeString(""); }
  public String getTypeDescription()
  {
    return decodeString("");
  }
  
  public String getSpecification() { return decodeString(""); }
  public boolean allowsChildren() { return true; }
  public StudioNode[] getChildren(boolean refresh)
  {
    // Read once per call, so the whole listing follows one value of the static
    // ObjectPrivilegeNode.enabled flag.
    boolean enabled = ObjectPrivilegeNode.enabled;
    if (children != null && !refresh) return children;
    try
    {
      String select = decodeString("");
      // The inherited filter text is appended to the query only when the flag is clear and
      // isFilterSet() reports a filter.
      if (!enabled && isFilterSet()) select += decodeString("") + filter;
      ResultSet res = accessor.executeResults(select);
      Vector<ObjectPrivilegeNode> vectChildren = new Vector<ObjectPrivilegeNode>(100);
      String catName;
      String privName;
      while (res.next())
      {
        // Both columns are trimmed; a SQL NULL in either makes trim throw, which lands in the
        // catch and yields an empty array.
        catName = res.getString(1).trim();
        privName = res.getString(2).trim();
        // A blank privilege name is replaced by substitute text; with the flag clear, two extra
        // substitutions are tried before the final one.
        if (!enabled)
        {
          if (privName.equals("")) privName = decodeString("");
          if (privName.equals("")) privName = decodeString("");
        }
        if (privName.equals("")) privName = decodeString("");
        vectChildren.add(new ObjectPrivilegeNode(accessor, catName, privName));
        // With the flag set, only the first row becomes a node.
        if (enabled) break;
      }
      // A trailing node with an empty privilege name is added after the rows, so a query with no
      // rows still gives one child.
      vectChildren.add(new ObjectPrivilegeNode(accessor, decodeString(""), ""));
      
      res.close();
      
      children = vectChildren.toArray(new ObjectPrivilegeNode[vectChildren.size()]);
      return children;
    }
    catch (Exception e)
    {
      // On failure the cache is left as it was, so the failed result is not kept and the next call
      // queries again unless an older array is cached.
      e.printStackTrace();
      return new ObjectPrivilegeNode[0];
    }
    
  }

  
  public void setChildren(StudioNode[] arr)
  {
    children = arr;
  }
  /**
   * Builds the same kind of list as getChildren from the given accessor, with no filter and no
   * caching; each call runs the query again.
   */
  public static ObjectPrivilegeNode[] loadPermissionNodes(DatabaseAccessor accessor)
  {
    boolean enabled = ObjectPrivilegeNode.enabled;
    try
    {
      String select = decodeString("");
      ResultSet res = accessor.executeResults(select);
      Vector<ObjectPrivilegeNode> vectChildren = new Vector<ObjectPrivilegeNode>(100);
      String catName;
      String privName;
      while (true)
      {
        if (!res.next())
        {
          res.close();
          break;
        }
        catName = res.getString(1).trim();
        privName = res.getString(2).trim();
        // With the flag set, the loop stops at the first row before adding it, so only the
        // trailing node is returned.
        if (enabled) break;
        if (privName.equals("")) privName = decodeString("");
        if (privName.equals("")) privName = decodeString("");
        if (privName.equals("")) privName = decodeString("");
        vectChildren.add(new ObjectPrivilegeNode(accessor, catName, privName));
      }
      vectChildren.add(new ObjectPrivilegeNode(accessor, decodeString(""), ""));
      
      return vectChildren.toArray(new ObjectPrivilegeNode[vectChildren.size()]);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return new ObjectPrivilegeNode[0];
    }
    
  }
  public String getCaption()
  {
    return decodeString(""); 
  }
  
  public boolean isActionSupported(int action)
  {
    // Only action codes 130 and 132 are supported; every other code gives false.
    switch (action)
    {
      case 130:
      case 132:
        return true;
      default:
        return false;
    }
  }
  public Class getDocumentClass(int action)
  {
    return StudioObjectFactory.getDocumentClass(702);
  }
  
  public StudioNode[] refresh(StudioNode[] nodes, int action)
  {
    // Ignores both arguments and rebuilds the children from the database, replacing the cache.
    return getChildren(true);
  }
    
  private static String decodeString(String enc)
  {
    // Each character is XORed with one of five fixed keys chosen by its position modulo 5, so the
    // length is kept and running the result through again restores the input.
    char[] arr = enc.toCharArray();
    int len = arr.length;
    int i = 0;
    while (i < len) {
      switch (i % 5)
      {
        case 0:
          arr[i] = (char)(arr[i] ^ 107);
          break;
        case 1:
          arr[i] = (char)(arr[i] ^ 106);
          break;
        case 2:
          arr[i] = (char)(arr[i] ^ 96);
          break;
        case 3:
          arr[i] = (char)(arr[i] ^ 91);
          break;
        default:
          arr[i] = (char)(arr[i] ^ 66);
          break;
      }
      i++;
    }
    
    return new String(arr);
  }
}
