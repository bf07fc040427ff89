/*
 * Supplies an explorer tree node whose children are DatabaseNode objects, built from the rows of a
 * SQL query run through the node's DatabaseAccessor. getChildren picks the query from
 * server-version checks and the active filter, turns each column into a Long, Integer or trimmed
 * String in a per-row attribute map, and caches the resulting array in children. fetchChildren
 * runs a simpler variant that fills the same cache. The static nodeStates map is shared by every
 * instance, and getChildren rebuilds its entries for this server on each load. processEvent ties
 * the node to a tree and to ServerEventRegistry, so handleEvent can reload and redraw it when a
 * matching server event arrives, including the one its custom action fires.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilterProperty;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;
import com.alvino.servermanager.ChildSource;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.NodeDialogs;
import com.alvino.servermanager.ServerManagerModule;
import com.alvino.servermanager.event.ServerEvent;
import com.alvino.servermanager.event.ServerEventListener;
import com.alvino.servermanager.event.ServerEventRegistry;
import com.alvino.servermanager.ids11.dbspace.DbSpaceChecker;
import com.alvino.servermanager.utils.NodeUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Node that lists rows of one server session and refreshes itself on server events; many branches
 * below are skipped while the static SessionNode.disabled flag is set.
 */
public class DatabaseListNode extends BasicDatabaseObject implements ChildSource, ServerEventListener {
  /**
   * Used as the StudioAction code, accepted by isActionSupported and matched in
   * performCustomAction.
   */
  public static final int CUSTOM_ACTION_ID = 7198;
  /**
   * getIcon(2) returns expandedIcon and every other id returns this one.
   */
  private static Icon nodeIcon;
  private static Icon expandedIcon;
  /**
   * Cached result of the last successful load; it stays null until then, and it is left unchanged
   * when a load returns null.
   */
  private DatabaseObject[] children;
  /**
   * Set by processEvent on event type 6 and cleared on type 8; handleEvent uses it together with
   * explorer to read the expansion state and redraw.
   */
  protected DefaultMutableTreeNode treeNode;
  protected StudioExplorer explorer;
  private static StudioAction customAction;
  static final StudioNodeFilterProperty[] filterProperties;
  static StudioAction[] customActionList;
  /**
   * Shared by all instances; keys are server name, login parameter and row name joined with no
   * separator, and values are Booleans.
   */
  public static HashMap nodeStates = new HashMap();
  /**
   * Filled lazily by getDocumentClass and kept for the life of the class.
   */
  static Class documentClass;
  /**
   * Built once at class load; each index is read by the code below, so reordering entries changes
   * which text each caller gets.
   */
  private static String[] stringTable = new String[] {
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")), 
    decrypt(toXorChars("")) };
  
  /**
   * Static initializers run in textual order, so this block must stay below stringTable, whose
   * entries it reads.
   */
  static
  {
    nodeIcon = IconLoader2.load(decrypt(toXorChars("")));
    expandedIcon = IconLoader2.load(decrypt(toXorChars("")));
    // Built with no key accelerator; customActionList holds this single action.
    customAction = new StudioAction(CUSTOM_ACTION_ID, stringTable[44], stringTable[49], stringTable[53], 
      IconLoader2.load(stringTable[43]), (KeyStroke)null);
    
    // The filter built in the constructor is given these three properties.
    filterProperties = new StudioNodeFilterProperty[] { new StudioNodeFilterProperty(1, stringTable[10], stringTable[46], stringTable[50]), 
      new StudioNodeFilterProperty(4, stringTable[51], stringTable[48], stringTable[45]), 
      new StudioNodeFilterProperty(4, stringTable[20], stringTable[47], stringTable[52]) };
    customActionList = new StudioAction[] { customAction };
  }
  
  /**
   * The caption comes from the same entry that getTypeDescription and getCaption return.
   */
  public DatabaseListNode(DatabaseAccessor accessor) { super(accessor, null, stringTable[0]);
    
    // Both properties combine the session's server name with fixed text; the second also adds the
    // login parameter that every other method reads under the same key.
    putProperty(stringTable[42], String.valueOf(stringTable[41]) + 
      accessor.getSession().getServerName());
    
    putProperty(stringTable[38], new StringBuffer(String.valueOf(stringTable[39])).append(
      accessor.getSession().getServerName()).append(stringTable[40]).append(
      accessor.getSession().getLoginParameters().getParameterValue(stringTable[22])).toString());
    
    // The filter field is inherited; a failure to initialize it is only printed, so construction
    // always completes.
    this.filter = new InformixStudioNodeFilter(this, filterProperties);
    try {
      this.filter.initializeFilter();
    }
    catch (Exception e) {
      e.printStackTrace();
    } }
  
  public String getTypeDescription() { return stringTable[0]; }
  
  public String getSpecification()
  {
    return getTypeDescription();
  }
  
  public StudioAction[] getCustomActions() {
    return customActionList;
  }
  
  /**
   * Returns the cached array unless reload is true or SessionNode.disabled is set; otherwise it
   * rebuilds the array from the database, and it returns null if the module action is missing or
   * the query fails.
   */
  public StudioNode[] getChildren(boolean reload) {
    if ((!SessionNode.disabled) && 
      (this.children != null) && (!reload)) {
      return this.children;
    }
    try {
      // Initialized again on every reload, so filter changes made since the last load reach
      // isFilterSet and toSqlString below.
      this.filter.initializeFilter();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try {
      ((Map)StudioApplication.getProperty(stringTable[15])).put(ServerManagerModule.instance, this.accessor);
      StudioAction action = (StudioAction)StudioApplication.getProperty(new StringBuffer(String.valueOf(stringTable[17])).append(
        ServerManagerModule.instance.toString()).toString());
      // fails when the module's action is not registered
      action.getCode();
    }
    catch (Exception ex)
    {
      return null;
    }
    
    String serverName = this.accessor.getSession().getServerName();
    String nsParam = this.accessor.getSession().getLoginParameters().getParameterValue(stringTable[22]);
    // Prefix of every nodeStates key that belongs to this server and parameter.
    String compare = new StringBuffer(String.valueOf(serverName)).append("").append(nsParam).append("").toString();
    Iterator iterator = nodeStates.entrySet().iterator();
    
    // Keys are collected first and removed afterwards, because removing map entries while
    // iterating over entrySet would throw ConcurrentModificationException.
    Vector toRemove = new Vector();
    while (iterator.hasNext()) {
      String stateKey = (String)((Map.Entry)iterator.next()).getKey();
      if ((stateKey.startsWith(compare)) && 
        (toRemove.add(stateKey)))
        continue;
    }
    // Removal stops early once SessionNode.disabled is set, leaving the remaining keys in place.
    for (int i = 0; i < toRemove.size();) {
      String key = (String)toRemove.get(i);
      nodeStates.remove(key);
      
      i++; if (SessionNode.disabled)
        break;
    }
    try {
      // Later checks override earlier ones: the minimum-version query, then the exact-version
      // query, then the DbSpaceChecker query, so the last matching test decides the SQL.
      String SQL = stringTable[9];
      boolean isActive = NodeUtils.isSessionVersionAtLeast(this.accessor.getSession(), stringTable[19]);
      if ((!SessionNode.disabled) && 
        (isActive))
      {
        // Creates the DatabaseNode instance on demand; if initialize throws, the lookup below
        // still runs, and StringBuffer appends a null value as the text null.
        if (DatabaseNode.nodeInstances.get(DatabaseNode.buildKey(this.accessor, stringTable[23])) == null)
        {
          try
          {
            DatabaseNode.initialize(this.accessor);
          }
          catch (Exception ignored) {}
        }

        SQL = new StringBuffer(String.valueOf(stringTable[3])).append(DatabaseNode.nodeInstances.get(DatabaseNode.buildKey(this.accessor, stringTable[23]))).append(stringTable[21]).append(
          stringTable[16]).append(
          stringTable[25])
          .append(stringTable[26]).append(
          stringTable[14])
          .append(
          stringTable[7]).append(
          stringTable[2])
          .toString();
      }
      

      isActive = NodeUtils.isSessionVersion(this.accessor.getSession(), stringTable[4]);
      
      if ((!SessionNode.disabled) && 
        (isActive))
      {
        SQL = stringTable[27];
      }
      
      boolean isIds10 = DbSpaceChecker.isSupported(this.accessor);
      if ((!SessionNode.disabled) && 
        (isIds10))
      {
        SQL = stringTable[1];
      }
      

      if ((!SessionNode.disabled) && 
        (isFilterSet()))
      {
        // The filter's clause is placed between two fixed fragments after whichever base query was
        // chosen.
        SQL = new StringBuffer(String.valueOf(SQL)).append(stringTable[13]).append(this.filter.toSqlString()).append(stringTable[18]).toString();
      }
      


      ResultSet rsAdd = this.accessor.executeResults(SQL);
      int cols = rsAdd.getMetaData().getColumnCount();
      Vector nodeList = new Vector(5);
      HashMap attrList = null;
      
      // A fresh map is made for each row so that children do not share attributes; a break on
      // disabled leaves the remaining rows unread.
      while (rsAdd.next()) {
        attrList = new HashMap(15);
        
        if (SessionNode.disabled) break;
        for (int i = 1; i <= cols;) {
          Object value = null;
          String columnName = stringTable[24];
          
          if ((!SessionNode.disabled) && (
            (columnName.equalsIgnoreCase(rsAdd.getMetaData().getColumnName(i))) || (
            (!SessionNode.disabled) && (stringTable[6].equalsIgnoreCase(rsAdd.getMetaData().getColumnName(i))))))
          {
            columnName = rsAdd.getMetaData().getColumnName(i);
            value = new Long(NodeUtils.getLongValue(rsAdd, i));
          } else if ((!SessionNode.disabled) && (
          
            (rsAdd.getMetaData().getColumnType(i) == 4) || (rsAdd.getMetaData().getColumnType(i) == 5) || 
            (stringTable[12].equalsIgnoreCase(rsAdd.getMetaData().getColumnName(i)))))
          {
            columnName = rsAdd.getMetaData().getColumnName(i);
            int intValue = rsAdd.getInt(i);
            value = new Integer(intValue);
          } else if ((!SessionNode.disabled) && (
          
            (stringTable[28].equalsIgnoreCase(rsAdd.getMetaData().getColumnName(i))) || 
            (rsAdd.getMetaData().getColumnType(i) == -5)))
          {
            int intValue = rsAdd.getInt(i);
            value = new Integer(intValue);
          } else {
            // Any other column becomes a trimmed String, and SQL NULL becomes the empty string.
            value = rsAdd.getString(i);
            if (value == null) {
              value = "";
            }
            value = ((String)value).trim();
          }
          
          // Whatever branch ran, the map key is the column name exactly as the metadata reports
          // it.
          columnName = rsAdd.getMetaData().getColumnName(i);
          
          if (NodeUtils.isSessionVersion(this.accessor.getSession(), stringTable[4]))
          {
          }
          
          attrList.put(columnName, value);
          
          i++; if (SessionNode.disabled)
            break;
        }
        // Every query variant must return both columns, because a missing one gives null and
        // unboxing it throws NullPointerException, which the SQLException handler does not catch.
        Long sa = (Long)attrList.get(stringTable[24]);
        Long dp = (Long)attrList.get(stringTable[6]);
        // Derived total: for example, values of 100 and 20 store 120 under entry 8.
        attrList.put(stringTable[8], new Long(sa.longValue() + dp.longValue()));
        // The casts require this column to pass through one of the Integer branches above and the
        // next column to be read as a String.
        Integer dbNum = (Integer)attrList.get(stringTable[30]);
        String dbspacename = (String)attrList.get(stringTable[20]);
        String dbSpaceNameKey = new StringBuffer(String.valueOf(serverName)).append("").append(nsParam).append("").append(dbspacename).toString();
        

        Integer mirrorStatus = (Integer)attrList.get(stringTable[5]);
        // The purge above removed this server's keys, so the first row with a given name usually
        // sees null: a status of 1 stores true and any other status stores false. For a repeated
        // name, a true can later become false, but a false never becomes true.
        if ((!SessionNode.disabled) && 
          (mirrorStatus.intValue() == 1))
        {
          Boolean rejunua = (Boolean)nodeStates.get(dbSpaceNameKey);
          if ((!SessionNode.disabled) && 
            (rejunua == null))
          {
            nodeStates.put(dbSpaceNameKey, new Boolean(true));
          }
        }
        else
        {
          Boolean rejunua = (Boolean)nodeStates.get(dbSpaceNameKey);
          if ((!SessionNode.disabled) && (
          
            (rejunua == null) || (
            (rejunua != null) && (rejunua.booleanValue()) && (!SessionNode.disabled))))
          {
            nodeStates.put(dbSpaceNameKey, new Boolean(false));
          }
        }
        // Each child receives this list node under entry 11 and its number under entry 10.
        DatabaseNode dbspace = new DatabaseNode(this.accessor, dbspacename, dbNum, attrList);
        dbspace.putProperty(stringTable[11], this);
        dbspace.putProperty(stringTable[10], dbNum);
        nodeList.add(dbspace);
      }
      rsAdd.close();
      

      // An empty result gives a zero-length array, so null from this method always means a
      // failure.
      this.children = ((DatabaseNode[])nodeList.toArray(new DatabaseNode[0]));
    }
    catch (SQLException e) {
      // Message type 0 is JOptionPane.ERROR_MESSAGE; on this path the cached children are kept.
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), 
        new StringBuffer(String.valueOf(stringTable[29])).append(e.getMessage()).toString(), StudioApplication.getTitle(), 0);
      
      return null;
    }
    return this.children;
  }
  
  /**
   * A variant of getChildren that always reloads, applies no filter, leaves nodeStates alone and
   * gives each child a null name and a null parent property; its result replaces the same cache.
   */
  public StudioNode[] fetchChildren()
  {
    try
    {
      ((Map)StudioApplication.getProperty(stringTable[15])).put(ServerManagerModule.instance, this.accessor);
      StudioAction action = (StudioAction)StudioApplication.getProperty(new StringBuffer(String.valueOf(stringTable[17])).append(
        ServerManagerModule.instance.toString()).toString());
      // fails when the module's action is not registered
      action.getCode();
    }
    catch (Exception ex)
    {
      return null;
    }
    try {
      String SQL = stringTable[36];
      boolean isActive = NodeUtils.isSessionVersionAtLeast(this.accessor.getSession(), stringTable[19]);
      if ((!SessionNode.disabled) && 
        (isActive)) {
        if (DatabaseNode.nodeInstances.get(DatabaseNode.buildKey(this.accessor, stringTable[23])) == null) {
          try
          {
            DatabaseNode.initialize(this.accessor);
          }
          catch (Exception ignored) {}
        }
      

        SQL = new StringBuffer(String.valueOf(stringTable[3])).append(DatabaseNode.nodeInstances.get(DatabaseNode.buildKey(this.accessor, stringTable[23]))).append(stringTable[35]).append(
          stringTable[32]).toString();
      }
      

      // isActive is reused: when SessionNode.disabled is clear it is overwritten by the check
      // against entry 34, so SQL 37 wins only on that version, for example a match on entry 4
      // alone keeps SQL 33.
      isActive = NodeUtils.isSessionVersion(this.accessor.getSession(), stringTable[4]);
      
      if (!SessionNode.disabled)
      {
        if (isActive)
          SQL = stringTable[33];
        isActive = NodeUtils.isSessionVersion(this.accessor.getSession(), stringTable[34]);
      }
      

      if (isActive) {
        SQL = stringTable[37];
      }
      ResultSet rsAdd = this.accessor.executeResults(SQL);
      int cols = rsAdd.getMetaData().getColumnCount();
      Vector nodeList = new Vector(5);
      HashMap attrList = null;
      
      while (rsAdd.next()) {
        attrList = new HashMap(15);
        
        if (!SessionNode.disabled)
        {

          for (int i = 1; i <= cols; i++) {
            Object value = null;
            String colName = null;
            // This variant has no Long or BIGINT branch, so those columns come through as trimmed
            // Strings.
            if ((!SessionNode.disabled) && (
              (rsAdd.getMetaData().getColumnType(i) == 4) || (rsAdd.getMetaData().getColumnType(i) == 5) || 
              (stringTable[12].equalsIgnoreCase(rsAdd.getMetaData().getColumnName(i))))) {
              colName = rsAdd.getMetaData().getColumnName(i);
              int intValue = rsAdd.getInt(i);
              value = new Integer(intValue);
            } else {
              colName = rsAdd.getMetaData().getColumnName(i);
              value = rsAdd.getString(i);
              if (value == null) {
                value = "";
              }
              value = ((String)value).trim();
            }
            attrList.put(colName, value);
            // A break here still adds the row's node below, with only the columns read so far.
            if (SessionNode.disabled)
              break;
          }
          Integer dbNum = (Integer)attrList.get(stringTable[30]);
          DatabaseNode dbspace = new DatabaseNode(this.accessor, null, dbNum, attrList);
          dbspace.putProperty(stringTable[11], null);
          dbspace.putProperty(stringTable[10], dbNum);
          nodeList.add(dbspace);
        }
      }
      rsAdd.close();
      

      this.children = ((DatabaseNode[])nodeList.toArray(new DatabaseNode[0]));
    }
    catch (SQLException e) {
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), 
        new StringBuffer(String.valueOf(stringTable[29])).append(e.getMessage()).toString(), StudioApplication.getTitle(), 0);
      
      return null;
    }
    return this.children;
  }
  
  /**
   * While SessionNode.disabled is clear, only the listed codes return true and every other code is
   * reset to 0, which yields false; while it is set, the result is just the low bit of the code,
   * so 7 gives true and 6 gives false.
   */
  public boolean isActionSupported(int actionCode) {
    if (!SessionNode.disabled) {
      switch (actionCode) {
      case ActionPool.OBJECT_REFRESH:
      case ActionPool.OBJECT_PROPERTIES:
      case ActionPool.OBJECT_SET_FILTER: case ActionPool.OBJECT_RESET_FILTER:
      case ActionPool.OBJECT_DISABLE_FILTER: 
      case CUSTOM_ACTION_ID:  return true;
      default:
        actionCode = 0;
        break;
      }
    }
    return (actionCode & 0x1) != 0;
  }
  

  /**
   * Only OBJECT_PROPERTIES has a document class; it is loaded by name once and cached, while
   * SessionNode.disabled makes this return the cached value, which may still be null.
   */
  public Class getDocumentClass(int actionCode)
  {
    if (actionCode == ActionPool.OBJECT_PROPERTIES) {
      Class cachedClass = documentClass;
      if (!SessionNode.disabled)
      {
        if (cachedClass == null) {
          cachedClass = classForName(stringTable[31]);
          documentClass = cachedClass;
        }
        else {
          cachedClass = documentClass;
        }
      }return cachedClass;
    }
    return null;
  }
  
  /**
   * The arguments are ignored; this always forces a full reload through getChildren.
   */
  public StudioNode[] refresh(StudioNode[] studioNodes, int actionCode) {
    return getChildren(true);
  }
  
  public boolean allowsChildren() {
    return true;
  }
  
  public String getCaption() {
    return stringTable[0];
  }
  
  public Icon getIcon() {
    return getIcon(0);
  }
  
  public Icon getIcon(int id) {
    if (id == 2) return expandedIcon;
    return nodeIcon;
  }
  
  /**
   * Forces a reload, with the same nodeStates purge and error dialog, then collects each child's
   * distinct value under entry 20 in first-seen order; a null child array gives an empty result.
   */
  public String[] getChildNames() {
    int i = 0;
    StudioNode[] dbspaces = getChildren(true);
    Vector names = null;
    names = new Vector();
    while (dbspaces != null && i < dbspaces.length) {
      String dbsn = (String)dbspaces[i].getProperty(stringTable[20]);
      if (!names.contains(dbsn))
        names.add(dbsn);
      i++;
      if (SessionNode.disabled)
        break;
    }
    return (String[])names.toArray(new String[0]);
  }
  

  /**
   * Returns 1 when the event carried CUSTOM_ACTION_ID and was handled, and 0 otherwise.
   */
  public int performCustomAction(CustomActionEvent event)
  {
    if (!SessionNode.disabled) {
      if (event.getActionCode() == CUSTOM_ACTION_ID) {
        handleCustomAction(event);
        return 1;
      }
    }return 0;
  }
  
  private void handleCustomAction(CustomActionEvent event)
  {
    // Nothing happens unless the confirmation returns true; the event then carries this server
    // name and login parameter, which handleEvent in registered listeners compares to decide
    // whether to reload.
    if (NodeDialogs.confirm(1, StudioApplication.getCurrentFrame(), this, "", 0)) {
      String nsn = getAccessor().getSession().getServerName();
      String nsParam = getAccessor().getSession().getLoginParameters().getParameterValue(stringTable[22]);
      String dbspace = NodeDialogs.getInput();
      ServerEventRegistry.fireEvent(new ServerEvent(2, nsn, nsParam, dbspace, null));
    }
  }
  
  /**
   * Event type 8 detaches the node and type 6 attaches it; the result from super replaces the
   * event type, which is returned unchanged only while SessionNode.disabled is set.
   */
  public int processEvent(NodeEvent event)
    throws Exception
  {
    int result = event.getEventType();
    if (!SessionNode.disabled)
    {
      switch (result) {
      case 8: 
        this.treeNode = null;
        this.explorer = null;
        ServerEventRegistry.removeListener(this);
        break;
      case 6: 
        this.treeNode = event.getTreeNode();
        this.explorer = event.getExplorer();
        ServerEventRegistry.addListener(this);
        // Undoes the registration if the flag was set while registering, so a disabled session
        // keeps no listener.
        if (SessionNode.disabled) {
          this.treeNode = null;
          this.explorer = null;
          ServerEventRegistry.removeListener(this);
        }
        break;
      }
      result = super.processEvent(event);
    }
    
    return result;
  }
  
  /**
   * Reloads and redraws this node when the event's server name and parameter match the session's,
   * both compared case-insensitively; while SessionNode.disabled is set, the matching and
   * expansion lookup are skipped and any event triggers the reload.
   */
  public void handleEvent(ServerEvent event)
  {
    boolean matchExplorer = false;
    DatabaseAccessor objAccessor = getAccessor();
    if (!SessionNode.disabled)
    {
      if (objAccessor == null) {
        return;
      }
      objAccessor = getAccessor();
    }
    String nsn = objAccessor.getSession().getServerName();
    String nsParam = getAccessor().getSession().getLoginParameters().getParameterValue(stringTable[22]);
    boolean matchParam = false;
    
    matchParam = nsn.equalsIgnoreCase(event.getServerName());
    
    if ((!SessionNode.disabled) && 
      (matchParam))
    {
      matchParam = nsParam.equalsIgnoreCase(event.getParameter());
    }
    

    if (!SessionNode.disabled) {
      if (!matchParam) {
        return;
      }
      
      // The expansion state is read before getChildren replaces the cache, so NodeUtils can
      // restore it after the redraw.
      matchExplorer = this.explorer.getTree().isExpanded(new TreePath(this.treeNode.getPath()));
    }
    getChildren(true);
    NodeUtils.refreshNode(this.explorer, this, this.treeNode, matchExplorer);
  }
  
  static Class classForName(String className)
  {
    // a blank name names no particular class
    if (className.length() == 0) return Object.class;
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Converts the checked exception into an Error, so callers that catch Exception do not see
      // it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  // first stage of decoding the string table entries
  private static char[] toXorChars(String s) {
    // Arrays of length 0 or of length 2 and more come back unchanged; only a single-character
    // array has its one char XORed with 0x35, and the loop body never runs more than once.
    char[] chars = s.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length >= 2 || length == 0)
        return chars;
    } while (length == 0);
    chars[0] = ((char)(chars[0] ^ 0x35));
    return chars;
  }
  
  // second stage of decoding the string table entries
  private static String decrypt(char[] chars) {
    // XORs each char with a key chosen by its position modulo 5, so index 7 (7 % 5 = 2) uses 120;
    // intern makes equal results share one String instance.
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
      case 0: key = 53; break;
      case 1: key = 5; break;
      case 2: key = 120; break;
      case 3: key = 1; break;
      default: key = 53; break;
      }
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    }
    return new String(chars).intern();
  }
}
