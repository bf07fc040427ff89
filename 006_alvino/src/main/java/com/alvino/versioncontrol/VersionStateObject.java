/*
 * Represents one stored version state, known by its version-control id, as a node in the studio
 * explorer. Its caption, name and database come from stored properties first. Otherwise they come
 * from the state descriptor, which ConfigFlags fetches on first use and the superclass then keeps.
 * performCustomAction maps action codes to work: view opens an editor document, restore goes
 * through CursorManager or an extension library, deploy opens the DeployWizard, and delete asks
 * for confirmation and then calls checkIn. loadChildren builds the child nodes, which share one
 * descriptor and one connection name, and it adds some nodes only when the server version is high
 * enough.
 */
package com.alvino.versioncontrol;

import com.alvino.deploymentmanager.wizard.DeployWizard;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;
import com.alvino.ifxstudio.versioncontrol.VCStateDescriptor;
import com.alvino.monitor.IconLoader2;
import com.alvino.monitor.diff.DiffHelper;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Database object that represents a stored version state.
 */
public class VersionStateObject extends VCDatabaseObject {
  private static final String defaultCaption;
  public static final String captionKey;
  public static final String databaseKey;
  public static final String typeKey;
  public static final String timestampKey;
  public static final String labelKey;
  public static final String ownerKey;
  public static final String infoKey;
  public static final String versionKey;
  public static final String sourceObjectKey;
  public static final String statusKey;
  public static final String connectionKey;
  /**
   * The last result of loadChildren. It is returned unchanged only for an unfiltered request made
   * after it has been built.
   */
  StudioNode[] childNodes;
  /**
   * Passed to every child node that loadChildren creates. The same id also goes to
   * setVersionControlId, which getID and getVcStateDescriptor read.
   */
  int vcId;
  /**
   * Set by setTime and read by getTime2. It is separate from the timestamp property that getName
   * and getDate use.
   */
  long time;
  /**
   * Chooses the restore path: false restores the source object through CursorManager, and true
   * goes through an extension library.
   */
  boolean compactMode;
  /**
   * Read by getParentFolder and passed to checkIn when the delete action is confirmed.
   */
  VCDatabaseObject parentFolder;
  /**
   * performCustomAction dispatches on these codes, and isActionSupported and isActionEnabled
   * accept them together with 130 and 132.
   */
  protected static final int ACTION_VIEW = 1836519;
  protected static final int ACTION_RESTORE = 1836516;
  protected static final int ACTION_DELETE = 1836515;
  protected static final int ACTION_DEPLOY = 1836513;
  public static final String lockKey;
  public static final Object loginParameterName;
  public static final Object serverKey;
  public static final Object dateKey;
  public static final long NO_TIME = -1L;
  protected static StudioAction viewAction;
  protected static StudioAction compareAction;
  protected static StudioAction deleteAction;
  protected static StudioAction deployAction;
  /**
   * This instance initializer runs after the static block, so the three shared actions already
   * exist here, in the same order that setCompactMode uses.
   */
  protected StudioAction[] customActions = new StudioAction[] {  deployAction,  viewAction,  deleteAction };
  /**
   * Loaded on the first call to getDocumentClass and then shared by every instance.
   */
  static Class documentClass;
  /**
   * A 33-entry table of strings. Each index is used at fixed places in this class.
   */
  private static String[] strings;
  
  static {
    // Each key and table entry goes through charsToString and then xorChars. strings must be
    // assigned before loginParameterName and the four actions are built, because they read from
    // it.
    String[] table = new String[33];
    lockKey = xorChars(charsToString(""));
    connectionKey = xorChars(charsToString(""));
    labelKey = xorChars(charsToString(""));
    versionKey = xorChars(charsToString(""));
    typeKey = xorChars(charsToString(""));
    infoKey = xorChars(charsToString(""));
    statusKey = xorChars(charsToString(""));
    databaseKey = xorChars(charsToString(""));
    timestampKey = xorChars(charsToString(""));
    defaultCaption = xorChars(charsToString(""));
    captionKey = xorChars(charsToString(""));
    sourceObjectKey = xorChars(charsToString(""));
    ownerKey = xorChars(charsToString(""));
    table[0] = xorChars(charsToString(""));
    table[1] = xorChars(charsToString(""));
    table[2] = xorChars(charsToString(""));
    table[3] = xorChars(charsToString(""));
    table[4] = xorChars(charsToString(""));
    table[5] = xorChars(charsToString(""));
    table[6] = xorChars(charsToString(""));
    table[7] = xorChars(charsToString(""));
    table[8] = xorChars(charsToString(""));
    table[9] = xorChars(charsToString(""));
    table[10] = xorChars(charsToString(""));
    table[11] = xorChars(charsToString(""));
    table[12] = xorChars(charsToString(""));
    table[13] = xorChars(charsToString(""));
    table[14] = xorChars(charsToString(""));
    table[15] = xorChars(charsToString(""));
    table[16] = xorChars(charsToString(""));
    table[17] = xorChars(charsToString(""));
    table[18] = xorChars(charsToString(""));
    table[19] = xorChars(charsToString(""));
    table[20] = xorChars(charsToString(""));
    table[21] = xorChars(charsToString(""));
    table[22] = xorChars(charsToString(""));
    table[23] = xorChars(charsToString(""));
    table[24] = xorChars(charsToString(""));
    table[25] = xorChars(charsToString(""));
    table[26] = xorChars(charsToString(""));
    table[27] = xorChars(charsToString(""));
    table[28] = xorChars(charsToString(""));
    table[29] = xorChars(charsToString(""));
    table[30] = xorChars(charsToString(""));
    table[31] = xorChars(charsToString(""));
    table[32] = xorChars(charsToString(""));
    strings = table;
    loginParameterName = strings[9];
    serverKey = xorChars(charsToString(""));
    dateKey = xorChars(charsToString(""));
    // viewAction and compareAction both carry ACTION_RESTORE, and each action gets a code, three
    // table strings (the last may be null), an icon and a KeyStroke.
    viewAction = new StudioAction(ACTION_RESTORE, strings[30], strings[23], strings[29], IconLoader2.getIcon(strings[31]), KeyStroke.getKeyStroke(72, 8));
    compareAction = new StudioAction(ACTION_RESTORE, strings[27], strings[32], strings[29], IconLoader2.getIcon(strings[31]), KeyStroke.getKeyStroke(72, 8));
    deleteAction = new StudioAction(ACTION_DELETE, strings[25], strings[22], (String) null, IconLoader.getIcon(strings[24]), KeyStroke.getKeyStroke(127, 8));
    deployAction = new StudioAction(ACTION_DEPLOY, strings[28], strings[26], (String) null, IconLoader.getIcon(strings[21]), KeyStroke.getKeyStroke(71, 8));
  }
  
  /**
   * Constructor.
   * @param accessor DatabaseAccessor
   * @param vcId int
   * @param time long
   */
  public VersionStateObject(DatabaseAccessor accessor, int vcId, long time) {
    // The id is stored twice, through setVersionControlId for descriptor lookup and in vcId for
    // the child nodes. Table key 18 is set to Boolean.TRUE, and accessor is assigned again after
    // super.
    super(accessor, null, null);
    setVersionControlId(vcId);
    putProperty(strings[18], Boolean.TRUE);
    this.vcId = vcId;
    setTime(time);
    this.accessor = accessor;
  }
  
  /**
   * Rebuilds customActions with the same three actions in the same order. Only the flag changes
   * what the restore action does.
   */
  public void setCompactMode(boolean b) {
    compactMode = b;
    customActions = new StudioAction[] {  deployAction, viewAction, deleteAction };
  }
  
  public Icon getIcon(int a) {
    // An argument of 2 picks table icon 7, and every other value picks icon 8.
    if (a == 2) return IconLoader2.getIcon(strings[7]);
    return IconLoader2.getIcon(strings[8]);
  }
  
  public Class getDocumentClass(int arg) {
    // The argument is ignored. The class named by table entry 19 is loaded once and kept in the
    // static field.
    if (documentClass == null) {
      documentClass = loadClass(strings[19]);
    }
    return documentClass;
  }
  
  public String getCaption() {
    // A stored caption property wins. Otherwise the caption is built from the descriptor's label,
    // a space and DiffHelper.formatTime of its time, and it is not stored back, so each call
    // builds it again. A null descriptor, or any exception, gives defaultCaption.
    String caption = (String) getProperty(captionKey);
    if (caption == null) {
      try {
        if (getVcStateDescriptor() == null)
          return defaultCaption;
        else
          caption = getVcStateDescriptor().getLabel() + " " + DiffHelper.formatTime(getVcStateDescriptor().getTime());
      } catch (Exception e) {
        e.printStackTrace();
        caption = defaultCaption;
      }
    }
    return caption;
  }
  
  public void setCaption(String a) {
    putProperty(captionKey, a);
  }
  
  public String getName() {
    String prefix = strings[20];
    // The result of getInstance is discarded, and formatTimestamp is called statically. The call
    // also overwrites the inherited name field.
    ConfigFlags.getInstance();
    return name = prefix + ConfigFlags.formatTimestamp((Timestamp) getProperty(timestampKey));
  }
  
  public String getSpecification() {
    return strings[0];
  }
  
  public int getType() {
    // Always 11, the same type code that the restore branch passes to synthesizeObject.
    return 11;
  }
  
  public boolean isActionSupported(int action) {
    // Both this method and isActionEnabled accept exactly six codes and return false for any other
    // code.
    return ((action == 130) || (action == ACTION_VIEW) || (action == ACTION_RESTORE) || (action == ACTION_DELETE) || (action == ACTION_DEPLOY) || (action == 132))  ? true : false;
  }
  
  public boolean isActionEnabled(int action) {
    return ((action == 130) || (action == ACTION_VIEW) || (action == ACTION_RESTORE) || (action == ACTION_DELETE) || (action == ACTION_DEPLOY) || (action == 132))  ? true : false;
  }
  
  /**
   * Returns 1 for each code it handles, even when that work fails, and returns 0 otherwise. This
   * includes 130 and 132, which are supported but not handled here.
   */
  public int performCustomAction(CustomActionEvent event) {
    if (event.getActionCode() == ACTION_VIEW) {
      EditorChangeHandler doc = new EditorChangeHandler(accessor);
      StudioApplication.getCurrentWorkspace().addDocument(doc);
      return 1;
    }
    if (event.getActionCode() == ACTION_RESTORE) {
      if (!compactMode) {
        // Outside compact mode, the source object property goes straight to
        // CursorManager.restoreComponents, without the reconnect step in getSourceObject.
        CursorManager.restoreComponents((DatabaseObject) getProperty(sourceObjectKey));
        return 1;
      }
      // Compact restore needs the extension library named by table entry 4. If it is absent, an
      // error dialog is shown and nothing else happens.
      ExtensionLibrary lib = ExtensionManager.getLibrary(strings[4]);
      if (lib == null) {
        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[3], StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        return 1;
      }
      try {
        DatabaseObject sourceObject = getSourceObject();
        // Synthesizes a fresh type-11 object with empty names in the source object's database. It
        // then calls library method 0, named by table entry 5, with that object and this state.
        // Any exception is printed and shown in a dialog with its message appended.
        DatabaseObject newObject = sourceObject.getAccessor().synthesizeObject(11, "", "", sourceObject.getDatabase());
        lib.invokeMethod(0, new Object[] {  newObject,  this }, strings[5]);
      } catch (Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[1] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
      }
      return 1;
    }
    if (event.getActionCode() == ACTION_DEPLOY) {
      // Both flags passed to collectObjects are false, and the DeployWizard opens for whatever
      // objects it returns.
      DeployWizard.openForObjects(ConfigFlags.getInstance().collectObjects(this, false, false));
      return 1;
    }
    if (event.getActionCode() == ACTION_DELETE) {
      try {
        // checkDeleteAccess runs first. If it throws, no confirmation appears and the error dialog
        // is shown instead. Any dialog result other than 1 goes on to checkIn with the parent
        // folder.
        ConfigFlags.getInstance().checkDeleteAccess(this);
        int n = NarrowOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), strings[2] + getCaption(), 0);
        if (n != 1) {
          ConfigFlags.getInstance().checkIn(accessor, this, getParentFolder());
        }
      } catch (Exception e) {
        NarrowOptionPane.showErrorDialog(null, strings[6] + e.getMessage());
      }
      return 1;
    }
    return 0;
  }
  
  private DatabaseObject getSourceObject() throws Exception {
    // If the source object property is absent, the call on the next line fails with a
    // NullPointerException, which the restore branch catches. An AbstractDbConnection accessor is
    // reconnected through ensureConnected before the object is returned.
    DatabaseObject dbo = (DatabaseObject) getProperty(sourceObjectKey);
    if (dbo.getAccessor() instanceof AbstractDbConnection) {
      ((AbstractDbConnection) dbo.getAccessor()).ensureConnected();
    }
    return dbo;
  }
  
  public StudioAction[] getCustomActions() {
    return customActions;
  }
  
  public StudioNode[] refresh(StudioNode[] selected, int level) {
    // Both arguments are ignored. getChildren(true) always rebuilds the children instead of using
    // the cached array.
    return getChildren(true);
  }
  
  public DatabaseAccessor getAccessor() {
    return accessor;
  }
  
  public String getDatabase() {
    // A String property wins. Any other value, including null, falls back to the descriptor's
    // database. A SQLException is printed and gives "".
    Object ret = getProperty(databaseKey);
    if (ret instanceof String) {
      return (String) ret;
    } else {
      try {
        return getVcStateDescriptor().getDatabase();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
    return "";
  }
  
  public boolean allowsChildren() {
    return true;
  }
  
  public StudioNode[] getChildren(boolean filtered) {
    return loadChildren(filtered);
  }
  
  public StudioNode[] loadChildren(boolean filtered) {
    // Only a non-filtered call can reuse the cache, so getChildren(true) and refresh build fresh
    // nodes every time.
    if (childNodes != null && !filtered) return childNodes;
    
    DiffNode diff = new DiffNode(accessor, vcId);
    InfoNode info = new InfoNode(accessor, vcId);
    HistoryNode history = new HistoryNode(accessor, vcId);
    PropertiesNode properties = new PropertiesNode(accessor, vcId);
    ServerNode serverNode = new ServerNode(accessor, vcId);
    new ChildNode(accessor, vcId);
    new LinkNode(accessor, vcId);
    LinkNode linkNode = new LinkNode(accessor, vcId);
    
    Vector ret = new Vector();
    DatabaseObject origObj = (DatabaseObject) getProperty(sourceObjectKey);
    boolean multipleServers = false;
    // If fetching the descriptor throws SQLException, version keeps this table default and
    // multipleServers stays false.
    String version = strings[15];
    VCStateDescriptor vcDescriptor = null;
    // Get Version Object from the DatabaseAccessor
    try {
      // Uses the cached descriptor when there is one, and otherwise asks ConfigFlags directly for
      // the state of vcId.
      vcDescriptor = getVcStateDescriptor();
      if (vcDescriptor == null) {
        vcDescriptor = ConfigFlags.getInstance().getStateDescriptor(accessor, vcId);
      }
      
      version = vcDescriptor.getVersion();
      multipleServers = ServerStudioUtils.versionEqualOrGreater(version, strings[17]);
      
    } catch (SQLException e) {
      
    }
    
    // The info, diff, properties, history and server nodes are always added in that order. They
    // share one descriptor, which is null if the lookup threw.
    ret.add(info);
    info.setVcStateDescriptor(vcDescriptor);
    
    ret.add(diff);
    diff.setVcStateDescriptor(vcDescriptor);
    
    ret.add(properties);
    properties.setVcStateDescriptor(vcDescriptor);
    
    ret.add(history);
    history.setVcStateDescriptor(vcDescriptor);
    
    
    ret.add(serverNode);
    serverNode.setVcStateDescriptor(vcDescriptor);
    
    // Copies a session property of the source object, keyed by its database name plus table entry
    // 10. This needs the source object property to be set.
    serverNode.putProperty(strings[14], origObj.getAccessor().getSession().getProperty(origObj.getDatabase() + strings[10]));
    
    // Joins table strings with the server name, the login parameter named by table entry 9 and the
    // source object's database.
    String connectionName = strings[13] + accessor.getSession().getServerName() + strings[12] + accessor.getSession().getLoginParameters().getParameterValue(strings[9]) + strings[16] + origObj.getDatabase();
    
    // A ChildNode is added only when the version is at least table entry 17, and the LinkNode only
    // when it is at least entry 11. The LinkNode gets its connection property either way.
    if (multipleServers) {
      ChildNode childNode = new ChildNode(accessor, vcId);
      childNode.putProperty(connectionKey, connectionName);
      ret.add(childNode);
    }
    
    if (ServerStudioUtils.versionEqualOrGreater(version, strings[11])) {
      ret.add(linkNode);
    }
    
    linkNode.putProperty(connectionKey, connectionName);
    info.putProperty(connectionKey, connectionName);
    diff.putProperty(connectionKey, connectionName);
    properties.putProperty(connectionKey, connectionName);
    history.putProperty(connectionKey, connectionName);
    serverNode.putProperty(connectionKey, connectionName);
    
    
    
    // Cached, so a later unfiltered call returns this same array.
    childNodes = (StudioNode[]) ret.toArray(new StudioNode[0]);
    
    return childNodes;
  }
  
  public StudioNodeFilter getFilter() {
    return null;
  }
  
  public int getFlags() {
    return 0;
  }
  
  public int getID() {
    return super.getVersionControlId();
  }
  
  public String getOwner() {
    return owner;
  }
  
  public void setOwner(String owner) {
    this.owner = owner;
  }
  
  public String getSyntax(int syntaxType, int flags) {
    return "";
  }
  
  public String getTypeDescription() {
    return "";
  }
  
  public boolean isFilterSet() {
    return false;
  }
  
  public void setFlags(int flags) {}
  
  public String toString() {
    return getCaption();
  }
  
  public int hashCode() {
    // Uses only the caption, which may be built from the descriptor on every call. Two states with
    // the same label and time therefore hash and compare alike.
    String caption = getCaption();
    final int prime = 31;
    int result = 1;
    result = prime * result + ((caption == null) ? 0 : caption.hashCode());
    return result;
  }
  
  public boolean equals(Object obj) {
    // Equal means the same class and equal captions, which matches hashCode.
    String caption = getCaption();
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    VersionStateObject other = (VersionStateObject) obj;
    if (caption == null) {
      if (other.getCaption() != null)
        return false;
    } else if (!caption.equals(other.getCaption()))
      return false;
    return true;
  }
  
  /** The folder that lists this state, or null. */
  public VCDatabaseObject getParentFolder() {
    return parentFolder;
  }
  
  public Date getDate() {
    // Throws ClassCastException if the timestamp property holds a value that is not a Timestamp.
    return (Timestamp) getProperty(timestampKey);
  }
  
  public VCStateDescriptor getVcStateDescriptor() throws SQLException {
    // The descriptor is fetched once, only when none is held and the id is above -1. After that,
    // whatever the superclass now holds is returned.
    VCStateDescriptor v = super.getVcStateDescriptor();
    if (v == null) {
      if (getVersionControlId() > -1) {
        setVcStateDescriptor(ConfigFlags.getInstance().getStateDescriptor(getAccessor(), getVersionControlId()));
      }
    }
    return super.getVcStateDescriptor();
  }
  
  public long getTime2() {
    // Returns the value from the constructor or the last call to setTime.
    return time;
  }
  
  public void setTime(long time) {
    this.time = time;
  }
  
  static Class loadClass(String name) {
    // a blank name names no particular class
    if (name.length() == 0) return Object.class;
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class becomes a NoClassDefFoundError, with the ClassNotFoundException as its
      // cause.
      throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
    }
  }
  
  // First step of decoding an entry of the string table.
  private static char[] charsToString(String s) {
    // toCharArray gives a new array, so the argument string is left unchanged. Only a
    // one-character input gets the extra XOR.
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x4b;
    }
    return chars;
  }
  
  // Second step of decoding an entry of the string table.
  private static String xorChars(char[] chars) {
    // Each character is XORed with a key picked by its position mod 5, cycling 26, 34, 2, 80, 75.
    // For example, index 7 gives 7 % 5 = 2, so the key is 2. The result is interned.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 26;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 80;
          break;
        default:
          key = 75;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
