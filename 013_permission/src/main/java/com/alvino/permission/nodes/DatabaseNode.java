/*
 * Explorer node for one database that lists user names, read by a query, as child nodes. The
 * constructor stores display properties built from the session's server name and the database,
 * then creates and initializes a filter bound to this node. getChildren and the static
 * loadChildren follow the same path. They put the accessor into an application-wide map keyed by
 * the module instance, look up a module action whose getCode call must succeed, run a query
 * through the accessor, and wrap each trimmed first-column value in a DatabaseObjectNode. Only
 * getChildren adds the filter's SQL and keeps the flag that decides whether a cached result may be
 * reused.
 */
package com.alvino.permission.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioObjectFactory;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;
import com.alvino.permission.ModuleIconLoader;
import com.alvino.permission.PermissionModule;

import java.sql.ResultSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

public class DatabaseNode extends ExplorerNode {
  public DatabaseNode(DatabaseAccessor accessor) {
    super(accessor, null, null);
    putProperty(decodeString(""),
            new String[] { decodeString("")});
    putProperty(decodeString(""),decodeString("")
    +accessor.getSession().getServerName()+decodeString("")+accessor.getDatabase());
    // If initialization fails here, the error is only printed, so the node is still built;
    // getChildren initializes the filter again before each query.
    filter = new InformixStudioNodeFilter(this);
    try{
      filter.initializeFilter();
    }catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int getType() {
    return 107;
  }

  public String getKind() {
    String local = "";
    return decodeString(local);
  }

  public String getTypeDescription() {
    String local = "";
    return decodeString(local);
  }

  /**
   * Loaded once per class and shared by every DatabaseNode.
   */
  private static Icon icon = ModuleIconLoader.loadIcon(decodeString(""));

  private static Icon altIcon = ModuleIconLoader.loadIcon(decodeString(""));

  public Icon getIcon() {
    return getIcon(0);
  }

  /**
   * Kind 2 selects the alternate icon; any other kind, including the 0 passed by getIcon(),
   * selects the default.
   */
  public Icon getIcon(int kind) {
    return kind == 2 ? altIcon : icon;
  }

  public String getSpecification() {
    String local = "";
    return decodeString(local);
  }

  public boolean allowsChildren() {
    return true;
  }

  /**
   * Set only through setChildren and returned by getChildren when reuse is allowed.
   */
  StudioNode[] children;

  public StudioNode[] getChildren(boolean context) {
    // Example: after setChildren(nodes), getChildren(false) returns nodes while
    // nonpersistentFilterApplied is false; getChildren(true), as refresh calls it, always runs the
    // query.
    if ((children != null) && (!context)&&(!nonpersistentFilterApplied)) {
      return children;
    }
    try {
      // Initialized again on each query so that toSqlString below reflects the current filter
      // settings.
      filter.initializeFilter();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      try{
        ((Map)StudioApplication.getProperty(decodeString(""))).put((PermissionModule.instance),super.accessor);
        StudioAction studioAction=(StudioAction) StudioApplication.getProperty(decodeString("")
         +((Object)PermissionModule.instance).toString());
        // the check fails when the permission action is not available
        studioAction.getCode();
      }catch(Exception ex){
        // A failed map lookup, a failed cast, a null property or a throwing getCode all give an
        // empty array instead of an error.
        return new DatabaseObjectNode[0];
      }
      String query = decodeString("");

      if((isFilterSet())){
        // The filter's SQL goes between fixed query fragments; the flag takes
        // isPersistentFilter(), which the cache check at the top then reads.
        query += decodeString("")+ filter.toSqlString()+decodeString("");
        nonpersistentFilterApplied=filter.isPersistentFilter();
      }else{
        nonpersistentFilterApplied=false;
      }
      query += decodeString("");
      ResultSet rs = accessor.executeResults(query);
      Vector vector = new Vector();
      while (rs.next()) {
        // Only the first column is used, trimmed; a null value throws, and the outer catch returns
        // an empty array.
        String username = rs.getString(1).trim();
        DatabaseObjectNode child = new DatabaseObjectNode(accessor, username);
        // Each child stores itself as a property, which loadChildren does not do.
        child.putProperty(decodeString(""),child);
        vector.add(child);
      }
      rs.close();
      return ((DatabaseObjectNode[]) vector.toArray(new DatabaseObjectNode[vector.size()]));
    } catch (Exception ex) {
      ex.printStackTrace();
      return new DatabaseObjectNode[0];
    }
  }

  public void setChildren(StudioNode[] nodes) {
    children = nodes;
  }

  /**
   * Runs the same map update, action check and query as getChildren, but statically and without a
   * filter. Only the getCode check sits in its own try; a failed lookup or cast reaches the outer
   * catch, which also returns an empty array.
   */
  public static DatabaseObjectNode[] loadChildren(DatabaseAccessor accessor) {
    try {
      ((Map)StudioApplication.getProperty(decodeString("")))
      .put((PermissionModule.instance),accessor);
      StudioAction studioAction=(StudioAction) StudioApplication.getProperty(decodeString("")
       +((Object)PermissionModule.instance).toString());
      try{
        studioAction.getCode();
      }catch(Exception ex){
        return new DatabaseObjectNode[0];
      }
      String query = decodeString("");

      ResultSet rs = accessor.executeResults(query);
      Vector vector = new Vector();
      while (rs.next()) {
        String username = rs.getString(1).trim();
        vector.add(new DatabaseObjectNode(accessor, username));
      }
      rs.close();
      return ((DatabaseObjectNode[]) vector.toArray(new DatabaseObjectNode[vector.size()]));
    } catch (Exception ex) {
      ex.printStackTrace();
      return new DatabaseObjectNode[0];
    }
  }

  public String getCaption() {
    String local = "";
    return decodeString(local);
  }

  /**
   * Only refresh, properties and the three filter actions are supported.
   */
  public boolean isActionSupported(int action) {
    switch (action) {
    default:
      return false;

    case ActionPool.OBJECT_REFRESH:
    case ActionPool.OBJECT_PROPERTIES:
    case ActionPool.OBJECT_SET_FILTER:
    	case ActionPool.OBJECT_RESET_FILTER:
    case ActionPool.OBJECT_DISABLE_FILTER:
      return true;
    }
  }

  public Class getDocumentClass(int action) {
    // Every action gets the same factory document class, 702.
    return StudioObjectFactory.getDocumentClass(702);
  }

  public StudioNode[] refresh(StudioNode children[],int reason){
	  // Passes true so the query always runs; the given children and reason are not used.
	  return getChildren(true);
  }
private static String decodeString(String xyz){ 
 
 char chars[]=xyz.toCharArray();
 int q=chars.length;
 int i=0;
 // each character is XORed with a key that repeats every five positions
 while (i<q) {
  int key;
  switch (i%5) {
   case 0: key=72; break;
   case 1: key=25; break;
   case 2: key=61; break;
   case 3: key=22; break;
   default: key=99; break;
  }
  // XOR is its own inverse, so the same routine turns a string back and forth.
  chars[i]=(char)(chars[i]^key);
  i++;
 }
 return new String(chars);
 }
}
