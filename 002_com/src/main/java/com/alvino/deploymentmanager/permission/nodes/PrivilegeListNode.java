/*
 * Parent tree node that lists privilege names from the database as PrivilegeNode children.
 * getChildren runs a query, optionally narrowed by the node's filter, and turns the trimmed first
 * column of each row into a node. refresh forces that path, and the static loadNodes runs the same
 * loop without filter or cache. Any exception while loading yields an empty array instead.
 */
package com.alvino.deploymentmanager.permission.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioObjectFactory;

import java.sql.ResultSet;
import java.util.Map;
import java.util.Vector;

public class PrivilegeListNode extends BasicDatabaseObject
{
  /**
   * Cache returned by getChildren when no refresh is forced; only setChildren assigns it, and
   * getChildren never stores its own result here.
   */
  StudioNode[] children;
  
  public PrivilegeListNode(DatabaseAccessor accessor)
  {
    super(accessor, null, null);
  }

  public int getType()
  {
    return 107;
  }

  public String getLabel()
  {
    return decodeString("");
  }

  public String getTypeDescription()
  {
    return decodeString("");
  }

  public String getSpecification()
  {
    return decodeString("");
  }

  public boolean allowsChildren()
  {
    return true;
  }

  public StudioNode[] getChildren(boolean forceRefresh)
  {
    // Reads ObjectPrivilegeNode.enabled. When set, the cache and property lookup are skipped, the
    // filter is ignored and at most one row is read.
    boolean enabled = ObjectPrivilegeNode.enabled;
    Object property = children;

    if (!enabled)
    {
      // A null cache always falls through to a fresh query, even without forceRefresh.
      if (!forceRefresh && children != null) return children;

      try
      {
        // A failure reading the application property is printed and gives an empty child list.
        property = StudioApplication.getProperty( decodeString("") );
      }catch(Exception e){
        e.printStackTrace();
        return new PrivilegeNode[0];
      }
    }
    
    try
    {
      // The value must be a Map or null, otherwise the cast throws and the catch below returns an
      // empty array.
      Map propertyIdMap = (Map)property;

      String q = decodeString("");
      
      // The filter text is appended directly after a fixed clause, and only when a filter is set.
      if (!enabled && this.isFilterSet()) q = new StringBuffer().append(q).append(decodeString("")).append(filter).toString();
    
      ResultSet rs = accessor.executeResults(q);
      
      Vector v = new Vector();
      
      while(rs.next()){
        // A null first column throws here, which abandons the whole load and returns an empty
        // array.
        String priv = rs.getString(1).trim();
        
        PrivilegeNode node = new PrivilegeNode(accessor, priv);
        v.add(node); 
        if (enabled) break;
      }
          
      rs.close();      
      
      // Returns a new array on every call without updating children.
      return (PrivilegeNode[])v.toArray(new PrivilegeNode[v.size()]);    
    }catch(Exception e){
      e.printStackTrace();
      return new PrivilegeNode[0];
    }
    
  }

  public void setChildren(StudioNode[] nodes)
  {
    children = nodes;
  }
  
 /**
  * Runs the same query loop as getChildren without cache or filter, needing only an accessor;
  * errors likewise give an empty array.
  */
 public static PrivilegeNode[] loadNodes(DatabaseAccessor accessor) {
    boolean enabled = ObjectPrivilegeNode.enabled;

    try
    {
      String q = decodeString("");

      ResultSet rs = accessor.executeResults(q);
      
      Vector v = new Vector();
      
      while(rs.next()){
        String priv = rs.getString(1).trim();
        
        PrivilegeNode node = new PrivilegeNode(accessor, priv);
        v.add(node); 
        if (enabled) break;
      }
          
      rs.close();      
      
      return (PrivilegeNode[])v.toArray(new PrivilegeNode[v.size()]);    
    }catch(Exception e){
      e.printStackTrace();
      return new PrivilegeNode[0];
    }     
 }

  public String getCaption()
  {
    return decodeString("");
  }

  public boolean isActionSupported(int action)
  {
    // Only actions 130 and 132 are supported here, unlike 132 and 134 on the child node classes.
    switch(action)
    {
      case 130:
      case 132:
        return true;
      case 133:
      case 129:
      case 131:
      case 134:
      case 136:
      case 137:
      case 135:
      default:
        return false;
    }
    
  }

  public Class getDocumentClass(int action)
  {
    // Every action maps to the same document class, code 702, whatever the argument.
    return StudioObjectFactory.getDocumentClass(702);
  }

  public StudioNode[] refresh(StudioNode tree[], int status)
  {
    // Ignores both arguments and always reloads from the database.
    return getChildren(true);
  }
  
  /**
   * Same index-modulo-5 XOR scheme as the other classes here, with its own constants.
   */
  private static String decodeString( String input )
  {
    char[] inputChar =  input.toCharArray();
    int length = inputChar.length;
    int outer = 0;

    while ( outer < length ) {
      switch( outer % 5 )
      {
        case   0  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x32);break ;
        case   1  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x65);break ;
        case   2  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x19);break ;
        case   3  :   inputChar[outer] = (char)(inputChar[outer] ^ 0x51);break ;
        default   :   inputChar[outer] = (char)(inputChar[outer] ^ 0x62);
      }
      outer++;
    }

    return new String( inputChar );
  }
  
  
}
