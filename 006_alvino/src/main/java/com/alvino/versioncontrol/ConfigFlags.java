/*
 * Provides the shared base for version-control work against a repository database: a lazily
 * created singleton answers permission checks, builds history queries, turns returned rows into
 * version entries, snapshot objects and state descriptors, and opens stored snapshots in a query
 * editor. Subclasses supply repository connections through getConnectionTask and getSessionTask,
 * which loadObject, getVersionEntries and getSessionFor turn into accessors. The class initializer
 * sets up the static state once: the string table used for SQL text, property keys and messages,
 * the repository folder taken from the version-control settings group, and the listener list. Many
 * loops and listener notifications cover every element only while mode equals mode1, and stop
 * after the first element otherwise.
 */
package com.alvino.versioncontrol;

import com.alvino.common.Folders;
import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.parse.SPLMiniParser;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.XMLParser;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;
import com.alvino.ifxstudio.versioncontrol.VCStateDescriptor;
import com.alvino.monitor.ListEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.AccessControlException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Abstract because the repository connection tasks, change submission and check-in are left to
 * subclasses; createInstance, the only place the singleton is built, makes a VersionControlAction.
 */
public abstract class ConfigFlags {
    /**
     * Date-time formatter with a short date and a medium time, created in the static initializer.
     */
    protected static DateFormat dateFormat;
    public final static String stringB;
    public final static String stringC;
    /**
     * The three mode values; only mode1, the initial value of mode, lets getInstance create the
     * singleton and lets the loops and notifications below run past their first element.
     */
    public static final int mode1 = 0;
    public static final int mode2 = 1;
    public static final int mode3 = 2;

    public static final short SHORT_THREE = 3;
    public static final short SHORT_FOUR = 4;
    public static final short SHORT_ONE = 1;
    public static final short SHORT_TWO = 2;

    public static final String stringK;
    public static final String stringL;
    public static final String stringM;
    public static final String stringN;
    public static final String stringO;
    public static final String stringP;
    public static final String stringQ;
    public static final String stringR;
    public static final String stringS;
    public static final Object stringT;

    public static final int TIMEOUT_MS = 5000;
    static final int MAX_LENGTH = 950;
    /**
     * Repository folder path; the initializer first sets it to the default folder, then replaces
     * it with the configured setting, and falls back to the default again when that setting is
     * null or empty.
     */
    static String folderPath;
    static String stringX;
    static final String stringY;
    private static final String accessDenied;
    public static final String stringA;
    /**
     * Set only by loadFolderSettings, from two values of a certificate settings file joined by a
     * single space.
     */
    static String serverLabel;
    static Driver driverC;
    static Driver driverD;
    static String stringE;
    /**
     * Shared connection that closeSharedConnection closes and clears.
     */
    static Connection sharedConnection;
    /**
     * Holds VersionControlListener entries in registration order; addListener keeps out
     * duplicates, as judged by Vector.contains and so by equals.
     */
    static Vector listeners;
    StringBuffer buffer = new StringBuffer();
    /**
     * Static, so once initializeSchema sets it, every later call on any instance returns at once
     * without touching the connection.
     */
    public static boolean schemaLoaded;
    /**
     * Singleton handed out by getInstance; only createInstance assigns it.
     */
    private static ConfigFlags instance;
    /**
     * Settings group whose persisted values are loaded in the static initializer before the
     * repository folder is read from it.
     */
    static VersionControlSettings settingsGroup;
    public static int mode = mode1;
    static int counter;
    /**
     * Table of 87 strings looked up by index throughout to build SQL text, property keys and
     * messages; only the static initializer assigns it.
     */
    private static String[] strings;

    static {
        // Fills a local array and publishes it to strings only once all 87 entries are set; every
        // constant here comes from passing a literal through decodeChars and then decodeString, in
        // that order.
        String[] values = new String[87];
        stringL = decodeString(decodeChars(""));
        stringQ = decodeString(decodeChars(""));
        stringC = decodeString(decodeChars(""));
        stringP = decodeString(decodeChars(""));
        accessDenied = decodeString(decodeChars(""));
        stringS = decodeString(decodeChars(""));
        stringK = decodeString(decodeChars(""));
        stringM = decodeString(decodeChars(""));
        stringR = decodeString(decodeChars(""));
        stringN = decodeString(decodeChars(""));
        stringB = decodeString(decodeChars(""));
        stringO = decodeString(decodeChars(""));
        stringY = decodeString(decodeChars(""));
        stringA = decodeString(decodeChars(""));
        values[0] = decodeString(decodeChars(""));
        values[1] = decodeString(decodeChars(""));
        values[2] = decodeString(decodeChars(""));
        values[3] = decodeString(decodeChars(""));
        values[4] = decodeString(decodeChars(""));
        values[5] = decodeString(decodeChars(""));
        values[6] = decodeString(decodeChars(""));
        values[7] = decodeString(decodeChars(""));
        values[8] = decodeString(decodeChars(""));
        values[9] = decodeString(decodeChars(""));
        values[10] = decodeString(decodeChars(""));
        values[11] = decodeString(decodeChars(""));
        values[12] = decodeString(decodeChars(""));
        values[13] = decodeString(decodeChars(""));
        values[14] = decodeString(decodeChars(""));
        values[15] = decodeString(decodeChars(""));
        values[16] = decodeString(decodeChars(""));
        values[17] = decodeString(decodeChars(""));
        values[18] = decodeString(decodeChars(""));
        values[19] = decodeString(decodeChars(""));
        values[20] = decodeString(decodeChars(""));
        values[21] = decodeString(decodeChars(""));
        values[22] = decodeString(decodeChars(""));
        values[23] = decodeString(decodeChars(""));
        values[24] = decodeString(decodeChars(""));
        values[25] = decodeString(decodeChars(""));
        values[26] = decodeString(decodeChars(""));
        values[27] = decodeString(decodeChars(""));
        values[28] = decodeString(decodeChars(""));
        values[29] = decodeString(decodeChars(""));
        values[30] = decodeString(decodeChars(""));
        values[31] = decodeString(decodeChars(""));
        values[32] = decodeString(decodeChars(""));
        values[33] = decodeString(decodeChars(""));
        values[34] = decodeString(decodeChars(""));
        values[35] = decodeString(decodeChars(""));
        values[36] = decodeString(decodeChars(""));
        values[37] = decodeString(decodeChars(""));
        values[38] = decodeString(decodeChars(""));
        values[39] = decodeString(decodeChars(""));
        values[40] = decodeString(decodeChars(""));
        values[41] = decodeString(decodeChars(""));
        values[42] = decodeString(decodeChars(""));
        values[43] = decodeString(decodeChars(""));
        values[44] = decodeString(decodeChars(""));
        values[45] = decodeString(decodeChars(""));
        values[46] = decodeString(decodeChars(""));
        values[47] = decodeString(decodeChars(""));
        values[48] = decodeString(decodeChars(""));
        values[49] = decodeString(decodeChars(""));
        values[50] = decodeString(decodeChars(""));
        values[51] = decodeString(decodeChars(""));
        values[52] = decodeString(decodeChars(""));
        values[53] = decodeString(decodeChars(""));
        values[54] = decodeString(decodeChars(""));
        values[55] = decodeString(decodeChars(""));
        values[56] = decodeString(decodeChars(""));
        values[57] = decodeString(decodeChars(""));
        values[58] = decodeString(decodeChars(""));
        values[59] = decodeString(decodeChars(""));
        values[60] = decodeString(decodeChars(""));
        values[61] = decodeString(decodeChars(""));
        values[62] = decodeString(decodeChars(""));
        values[63] = decodeString(decodeChars(""));
        values[64] = decodeString(decodeChars(""));
        values[65] = decodeString(decodeChars(""));
        values[66] = decodeString(decodeChars(""));
        values[67] = decodeString(decodeChars(""));
        values[68] = decodeString(decodeChars(""));
        values[69] = decodeString(decodeChars(""));
        values[70] = decodeString(decodeChars(""));
        values[71] = decodeString(decodeChars(""));
        values[72] = decodeString(decodeChars(""));
        values[73] = decodeString(decodeChars(""));
        values[74] = decodeString(decodeChars(""));
        values[75] = decodeString(decodeChars(""));
        values[76] = decodeString(decodeChars(""));
        values[77] = decodeString(decodeChars(""));
        values[78] = decodeString(decodeChars(""));
        values[79] = decodeString(decodeChars(""));
        values[80] = decodeString(decodeChars(""));
        values[81] = decodeString(decodeChars(""));
        values[82] = decodeString(decodeChars(""));
        values[83] = decodeString(decodeChars(""));
        values[84] = decodeString(decodeChars(""));
        values[85] = decodeString(decodeChars(""));
        values[86] = decodeString(decodeChars(""));
        strings = values;
        // Formatter with a short date and a medium time, using the default locale.
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        stringT = decodeString(decodeChars(""));
        // The default folder is assigned first so folderPath already holds a usable path before
        // the settings are read.
        folderPath = Folders.get(Folders.SENTINEL_REPO_VCS).getAbsolutePath();
        stringX = decodeString(decodeChars(""));
        stringE = decodeString(decodeChars(""));
        listeners = new Vector();
        settingsGroup = new VersionControlSettings();
        // Loads the stored values into the new group; without this, repositoryFolder would be read
        // before anything was loaded into it.
        ConfigurationManager.rereadGroup(settingsGroup);
        folderPath = VersionControlSettings.repositoryFolder.getString();
        // Null or zero-length setting: return to the default repository folder computed above.
        if((folderPath == null) || folderPath.length() == 0) {
            folderPath = Folders.get(Folders.SENTINEL_REPO_VCS).getAbsolutePath();
        }
    }
    
    /**
     * Protected so that only subclasses construct instances; other code obtains the object through
     * getInstance.
     */
    protected ConfigFlags() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; when mode is not mode1
     * nothing is created and the current value, possibly null, is returned.
     */
    public static synchronized ConfigFlags getInstance() {
        if(mode == mode1 && instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Calls getInstance first so the singleton exists in mode1; a null instance makes the
     * instanceof test false.
     */
    public static boolean isVersionControlAction() {
        getInstance();
        return instance instanceof VersionControlAction;
    }

    private static void createInstance() {
        instance = new VersionControlAction();  
    }

    /**
     * A reference object names the server of its target, followed recursively, so chained
     * references unwrap until a non-reference object supplies its accessor.
     */
    public String getServerName(VCDatabaseObject obj) {
        if(obj instanceof VCObjectReference) {
            return getServerName(((VCObjectReference)obj).getTarget());
        }
        return getServerName(obj.getAccessor());
    }

    /**
     * In mode1 a VersionControlConnection reports its own server name; any other accessor, or any
     * accessor when mode differs, is read from the session login parameters under the key
     * strings[64].
     */
    public String getServerName(DatabaseAccessor accessor) {
        if(mode == mode1 && accessor instanceof VersionControlConnection) {
            return ((VersionControlConnection)accessor).getServerName();
        }
        return accessor.getSession().getLoginParameters().getParameterValue(
            strings[64]);
    }
    
    /**
     * Looks up the monitoring server by the object's server name and returns quietly only when it
     * is a ListEntry whose credentials grant strings[85]; every other case, including a null
     * lookup result since instanceof fails on null, throws AccessControlException with the
     * accessDenied message.
     */
    public void checkDeleteAccess(VCDatabaseObject object) {
        SentinelServer server = SentinelManager.getSentinelServer(
            getServerName(object));
        if(server instanceof ListEntry) {
            if(((ListEntry)server).getCredentials().getPermissions().hasPermission(
                    strings[85])) {
                return;
            }
        }
        throw new AccessControlException(accessDenied);
    }
    
    /**
     * Same rule as checkDeleteAccess, but the server is passed in directly and the permission
     * checked is strings[33].
     */
    public void checkViewAccess(SentinelServer server) {
        if(server instanceof ListEntry) {
            if(((ListEntry)server).getCredentials().getPermissions().hasPermission(
                    strings[33])) {
                return;
            }
        }
        throw new AccessControlException(accessDenied);
    }
    
    /**
     * Same rule as checkDeleteAccess, with the permission strings[59] and the server resolved from
     * the object's server name.
     */
    public void checkRestoreAccess(VCDatabaseObject object) throws AccessControlException {
        SentinelServer server = SentinelManager.getSentinelServer(
                getServerName(object));
        if(server instanceof ListEntry) {
            if(((ListEntry)server).getCredentials().getPermissions().hasPermission(
                    strings[59])) {
                return;
            }
        }
        throw new AccessControlException(accessDenied);
    }
    
    /**
     * Returns -1 when the snapshot property is missing, is not a String (the cast fails) or does
     * not parse; a value of "42" gives 42, while null or "abc" gives -1 because parseInt throws on
     * both.
     */
    public int getSnapshotId(DatabaseObject object) {
        int id = -1;
        try {
            id = Integer.parseInt((String)object.
                    getProperty(VCDatabaseObject.PROPERTY_VC_SNAPSHOT_ID));
        }
        catch (Exception e) {
            // no snapshot id
        }
        return id;
    }

    /**
     * Builds a script out of header lines, the snapshot time and the object's stored syntax, looks
     * for a login profile matching the snapshot's host and server to attach a live connection, and
     * opens the script as a new workspace document; any exception along the way shows an error
     * dialog and returns false.
     */
    public boolean openObjectInEditor(DatabaseObject object) {
        try {
            int id = getSnapshotId(object);
            // An id of -1 means the object carries no snapshot; the exception is routed into the
            // catch below so the user sees strings[71] in the dialog.
            if(id == -1) {
                throw new Exception(strings[71]);
            }
            VCStateDescriptor descriptor = getStateDescriptor(
                object.getAccessor(), id);
            StringBuffer query = new StringBuffer();
            
            query.append(strings[68] + 
                        StudioApplication.getTitle() +
                        strings[70]);
            query.append('\n');
            query.append(strings[68]);
            getInstance();
            query.append(
                    formatTimestamp(
                        descriptor.getTime()) +
                        strings[72]);
            // Tables (type 1) take their create statements from the table metadata; every other
            // type gets getSyntax(2, 0), the strings[72] separator, then getSyntax(1, 0).
            if(object.getType() != 1) {
                query.append(object.getSyntax(2, 0));
                // Find out if the end has a semi-colon in it..
                if(query.charAt(query.length()-1) != ';') {
                    query.append("");
                }
                query.append(
                        strings[72]);
                query.append(object.getSyntax(1, 0));
            }
            else {
                // Each create statement goes on its own line after the separator; in mode1 all are
                // appended, otherwise only the first.
                String[] syntax = object.getAccessor().getTableMetaData(
                        object).getCreateSQL(0);
                query.append(object.getSyntax(2, 0));
                // Find out if the end has a semi-colon in it..
                if(query.charAt(query.length()-1) != ';') {
                    query.append("");
                }
                query.append(
                        strings[72]);
                for(int i = 0; i < syntax.length; i++) {
                    query.append("\n").append(syntax[i]);
                    if(mode != 0) {
                        break;
                    }
                }
            }
            
            // find connection
            LoginProfile[] profiles = ProfileManager.getAllProfiles();
            DatabaseAccessor accessor = null;
            // Profiles are matched by comparing their strings[30] and strings[69] parameters with
            // the descriptor's host and server; when no profile matches or no session is found,
            // accessor stays null and the document is still opened without a connection.
            for(int i = 0; i < profiles.length; i++) {
                String host = profiles[i].getParameterValue(strings[30]);
                String port = profiles[i].getParameterValue(strings[69]);
                if(host.equals(descriptor.getHost()) &&
                        port.equals(descriptor.getServer())) {
                    try {
                        DatabaseSession session = 
                            ConnectionManager.findSession(profiles[i], false);
                        accessor = session.createAccessor(descriptor.getDatabase());
                    }
                    catch (Exception notConnected) {
                        // not connected
                    }
                    // Stops at the first matching profile even when connecting to it failed, so
                    // later profiles with the same host and server are never tried.
                    break;
                }
            }
            
            // The object's name becomes the document title, and the accessor may be null at this
            // point.
            DefaultQueryManager manager = DefaultQueryManager.createDefaultQueryManager(
                    StudioApplication.getCurrentWorkspace(), accessor, 
                    query.toString(), object.getName());
            StudioApplication.getCurrentWorkspace().addDocument(manager);
            return true;
        }
        catch (Exception e) {
            // The dialog text is strings[73] followed by the exception message, on the current
            // frame with the application title.
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), 
                    strings[73] + e.getMessage(),
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
    
    /**
     * Tags each item with its own ID under strings[77], then queries the repository for recorded
     * snapshot IDs of the same names and overwrites the tag wherever a row matches. Items are
     * split by type into three quoted name lists, type 2, type 3 and all others, each with a map
     * from name to item used to route result rows back.
     */
    private void loadSnapshots(DatabaseObject[] items) throws SQLException {
        if(items == null || items.length == 0) {
            return;
        }
        // Initial tag so items with no matching row still carry an ID; in mode1 every item is
        // tagged, otherwise only the first.
        for(int i = 0; i < items.length; i++) {
            items[i].putProperty(strings[77], new Integer(items[i].getID()));
            if(mode != 0) {
                break;
            }
        }
        StringBuffer typesFunction = new StringBuffer();
        StringBuffer publicProcedures = new StringBuffer();
        StringBuffer ownerProcedures = new StringBuffer();
        HashMap typeMap = new HashMap();
        HashMap functionMap = new HashMap();
        HashMap publicMap = new HashMap();
        DatabaseAccessor accessor = null;
        DatabaseObject object;
        // After the loop accessor belongs to the last item and the single query runs on it, so all
        // items are expected to share one accessor.
        for(int i = 0; i < items.length; i++) {
            accessor = items[i].getAccessor();
            if(items[i].getType() == 2) {
                if(publicProcedures.length() > 0) {
                    publicProcedures.append(',');
                }
                // Names are wrapped in single quotes with inner quotes doubled, so it's becomes
                // 'it''s', and successive names are comma-separated.
                publicProcedures.append('\'').append(
                        escapeQuotes(items[i].getName())).append('\'');
                // Two items of this type with the same name leave only the later one in the map,
                // so only that item receives the returned ID.
                publicMap.put(items[i].getName(), items[i]);
            }
            else if(items[i].getType() == 3) {
                if(ownerProcedures.length() > 0) {
                    ownerProcedures.append(',');
                }
                ownerProcedures.append('\'').append(
                        escapeQuotes(items[i].getName())).append('\'');
                functionMap.put(items[i].getName(), items[i]);
            }
            else {
                if(typesFunction.length() > 0) {
                    typesFunction.append(',');
                }
                typesFunction.append('\'').append(escapeQuotes(items[i].getName())).append('\'');
                typeMap.put(items[i].getName(), items[i]);
            }
        }
        
        // Joins one query fragment per non-empty list, with strings[83] before the type 3 fragment
        // and strings[81] before the remaining-types fragment whenever something precedes them.
        StringBuffer statement = new StringBuffer();
        if(publicProcedures.length() > 0) {
            statement.append(strings[75] +
                    publicProcedures + 
                    strings[74]);
        }
        if(ownerProcedures.length() > 0) {
            if(statement.length() > 0) {
                statement.append(strings[83]);
            }
            statement.append(strings[76] +
                    ownerProcedures + 
                    strings[74]);
        }
        if(typesFunction.length() > 0) {
            if(statement.length() > 0) {
                statement.append(strings[81]);
            }
            statement.append(strings[78] +
                    typesFunction + 
                    "");
        }
        // Each item falls into one of the three lists, so with at least one item this only guards
        // against an empty statement.
        if(statement.length() == 0) {
            return;
        }
        // a name list that is too long is replaced by queries without it
        if(statement.length() > 64000) {
            statement.setLength(0);
            if(publicProcedures.length() > 0) {
                statement.append(strings[79]);
            }
            if(ownerProcedures.length() > 0) {
                if(statement.length() > 0) {
                    statement.append(strings[83]);
                }
                statement.append(strings[82]);
            }
            if(typesFunction.length() > 0) {
                if(statement.length() > 0) {
                    statement.append(strings[81]);
                }
                statement.append(strings[80]);
            }
        }
        
        // Column 1 is the name, trimmed before lookup, column 2 the snapshot ID and column 3 the
        // owner that picks the map; an empty owner selects the type 2 map, strings[84] the type 3
        // map, and anything else, including a null owner, the remaining-types map.
        ResultSet rs = accessor.executeResults(statement.toString());
        while(rs.next()) {
            String owner = rs.getString(3);
            if("".equals(owner)) {
                object = (DatabaseObject)publicMap.get(rs.getString(1).trim());
            }
            else if(strings[84].equals(owner)) {
                object = (DatabaseObject)functionMap.get(rs.getString(1).trim());
            }
            else {
                object = (DatabaseObject)typeMap.get(rs.getString(1).trim());
            }
            // Rows whose name is in none of the requested lists find no object and are skipped.
            if(object != null) {
                object.putProperty(strings[77], new Integer(
                        rs.getInt(2)));
            }
        }
        rs.close();
    }

    /**
     * Logs the user and database but not the password; ArchiveSession takes serverDB before
     * password, the reverse of this method's parameter order.
     */
    public StudioNode createSession(String defaultDatabase, String user, 
            String password, String serverDB) {
        SSLogger.getLogger(this).debug(strings[0] + 
                user + "" + 
                defaultDatabase + strings[1]);
        DatabaseSession session = new ArchiveSession(defaultDatabase, 
                user, serverDB, password);
        ArchiveDatabase loginProfile = new ArchiveDatabase(user, defaultDatabase,
                session.createAccessor());
        return new ArchiveNode(loginProfile);
    }

    /**
     * Delegates the version comparison to ServerStudioUtils.
     */
    public boolean isVersionAtLeast(String server, String version) {
        return ServerStudioUtils.versionEqualOrGreater(server, version);
    }

    /**
     * The base version returns null for every input; subclasses may override it.
     */
    protected String getStringValue(int type, String version, String key, String value) {
        return null;
    }

    /**
     * Returns null in the base class for both flag values.
     */
    protected String getStringValue(int type, boolean value) {
        return null;
    }

    /**
     * The returned task's createAccessor supplies the repository accessor used by loadObject and
     * getVersionEntries.
     */
    public abstract LoadTask getConnectionTask(DatabaseAccessor accessor);

    /**
     * getSessionFor casts the result to DatabaseSession, so implementations must return an object
     * that is also a session.
     */
    public abstract LoadTask getSessionTask(String serverInformation);

    /**
     * Always returns true; a failing close is ignored and a missing connection counts as already
     * closed.
     */
    public boolean closeSharedConnection() throws SQLException {
        if(sharedConnection == null) {
            return true;
        }
        try {
            sharedConnection.close();
        }
        catch (Exception seen) {
            // ignored on close
        } 
        // Cleared even when close threw, so the next user never receives the old connection.
        sharedConnection = null;
        return true;
    }

    public abstract void submitChange(DatabaseAccessor[] accessors,
            DatabaseObject[] oldItems, String format, String serverName, 
            int operation) throws Exception;

    public abstract void checkIn(DatabaseAccessor acccessor, 
        VCDatabaseObject object, VCDatabaseObject source);

    public abstract void checkIn(DatabaseAccessor acccessor, 
            VCDatabaseObject[] objects, VCDatabaseObject source) throws Exception;

    /**
     * Passes createList as false, so system objects are left out of the result.
     */
    public DatabaseObject[] collectObjects(VersionStateObject object,
            boolean flag) {
        return collectObjects(object, flag, false);
    }

    /**
     * For each top-level child that is a ChildNode, the children of its own children are
     * collected; for any other top-level child, its direct children are collected. Every collected
     * node must be a DatabaseObject, since the result is copied into a DatabaseObject array.
     */
    public DatabaseObject[] collectObjects(VersionStateObject object,
            boolean flag, boolean createList) {
        StudioNode nodes[] = object.getChildren(flag);
        Vector collection = new Vector();
        for(int i = 0; i < nodes.length; i++) {
            StudioNode node = nodes[i];
            if(node instanceof ChildNode) {
                StudioNode children[] = nodes[i].getChildren(flag);
                for(int j = 0; j < children.length; j++) {
                    addChildren(collection, children[j],
                            flag, createList);
                }
            }
            else {
                addChildren(collection, nodes[i], flag, createList);
            }
        }
        return (DatabaseObject[])collection.toArray(new DatabaseObject[0]);
    }

    /**
     * A node that reports null children adds nothing. With createList false, system objects are
     * skipped; with it true, every child is kept. Each added child is stored under strings[62] as
     * itself, with its owner under strings[63] and its type description under strings[61], so it
     * must be a DatabaseObject.
     */
    private void addChildren(Vector collection, StudioNode node, boolean flag, boolean createList) {
        StudioNode children[] = node.getChildren(flag);
        if(children == null) {
            return;
        }
        for(int j = 0; j < children.length; j++) {
            if(!createList) {
                boolean systemObject = ServerStudioUtils.isSystemObject(
                        (DatabaseObject) children[j]);
                if(systemObject) {
                    continue;
                }
                collection.add(children[j]);
                children[j].putProperty(strings[62], children[j]);
                children[j].putProperty(strings[63], 
                    ((DatabaseObject)children[j]).getOwner());
                children[j].putProperty(strings[61], 
                    ((DatabaseObject)children[j]).getTypeDescription());
            }
            else {
                collection.add(children[j]);
                children[j].putProperty(strings[62], children[j]);
                children[j].putProperty(strings[63], 
                        ((DatabaseObject)children[j]).getOwner());
                children[j].putProperty(strings[61], 
                        ((DatabaseObject)children[j]).getTypeDescription());
            }
        }
    }

    /**
     * Delegates to the shared utility setting.
     */
    public boolean isVersion7FeaturesEnabled() {
        return ServerStudioUtils.isVersion7FeaturesEnabled();
    }
    
    /**
     * A stateId of -1 marks the current-state entry that getVersionEntries places first, so the
     * live object is returned as it is. Any other entry becomes a snapshot object of the class
     * matching the type code, built on a fresh repository accessor; unlisted type codes end in the
     * exception at the bottom.
     */
    public DatabaseObject loadObject(VersionEntry info) throws Exception {
        if(info.stateId == -1) {
            return info.object;
        }
        DatabaseAccessor accessor = getConnectionTask(
            info.object.getAccessor()).createAccessor();
        DatabaseObject object = null;
        // Type 2 snapshots start with the live object's strings[19] property, which
        // loadProcedureDetails then replaces with the stored value.
        if(info.object.getType() == 2) {
            object = new VCProcedure(accessor, 
                    info.object.getOwner(),
                    info.object.getName(),
                    (String)info.object.getProperty(strings[19]),
                    info.stateId, info.id);
            loadProcedureDetails(object, info);
            return object;
        }
        else if(info.object.getType() == 1) {
            // Type 1 snapshots read five stored values by entry id and state id; each row
            // overwrites the same five properties, so when several rows come back the last one
            // wins, and column 1 is kept as a java.sql.Date.
            object = new VCTable(accessor,
                    info.object.getOwner(), info.object.getName(), info.stateId, 0, info.id);
            // Both ids are ints appended as digits, so they need no quoting; with id 7 and stateId
            // 3 the text ends in 7, then strings[32], then 3.
            String query = strings[16] + info.id;
            ResultSet dimensions = accessor.executeResults(query + 
                    strings[32] + info.stateId);
            try {
                while(dimensions.next()) {
                    Date date = dimensions.getDate(1);
                    object.putProperty(strings[13], date);
                    object.putProperty(strings[18], dimensions.getString(2));
                    object.putProperty(strings[23], dimensions.getString(3));
                    object.putProperty(strings[22], dimensions.getString(4));
                    object.putProperty(strings[20], dimensions.getString(5));
                }
            }
            finally {
                dimensions.close();
            }
            return object;
        }
        else if(info.object.getType() == 4) {
            object = new VCConstraint(accessor, info.object.getOwner(),
                    info.object.getName(), info.stateId, info.id);
            return object;
        }
        else if(info.object.getType() == 12) {
            object = new VCDataType(accessor,
                    info.object.getOwner(), info.object.getName(), info.stateId,
                    info.id);
            return object;
        }
        else if(info.object.getType() == 3) {
            object = new VCIndex(accessor,
                    info.object.getOwner(), info.object.getName(), info.stateId, info.id);
            return object;
        }
        else if(info.object.getType() == 15) {
            object = new VCSynonym(accessor, info.object.getOwner(),
                    info.object.getName(), info.stateId, info.id);
            return object;
        }
        else if(info.object.getType() == 13) {
            // Type 13 snapshots need a source name read from the repository; findSourceName yields
            // an empty string when no row matches.
            String ownerName = findSourceName(
                    accessor, info.object.getName(), info.id);
            object = new VCFunction(accessor, 
                    info.object.getOwner(),
                    info.object.getName(),
                    ownerName, info.stateId, info.id);
            return object;
        }
        else if(info.object.getType() == 11) {
            // Type 11 entries become state objects carrying the event time, type, owner, comment
            // and live object, a database label, and a location string joining the server name,
            // the strings[30] login parameter and the database.
            if(info.stateId != -1) {
                object = new VersionStateObject(accessor, info.id, info.time.getTime());
                object.putProperty(strings[27], info.time);
                object.putProperty(strings[25], info.eventType);
                object.putProperty(strings[12], info.owner);
                object.putProperty(strings[14], info.comment);
                object.putProperty(strings[21], info.object);
                object.putProperty(strings[28], 
                        strings[26] + info.object.getDatabase());
                object.putProperty(strings[17], strings[29] +
                        info.object.getAccessor().getSession().getServerName() +
                        strings[31] + 
                        info.object.getAccessor().getSession().getLoginParameters().
                        getParameterValue(strings[30]) +
                        strings[24] +
                        info.object.getAccessor().getDatabase());
                return object;
            }
        }
        else if(info.object.getType() == 10) {
            // Type 10 entries are built like type 11 but as server-level state objects, with a
            // location string that ends at the strings[30] parameter and names no database.
            if(info.stateId != -1) {
                object = new ServerVersionStateObject(accessor, info.id, info.time.getTime());
                object.putProperty(strings[27], info.time);
                object.putProperty(strings[25], info.eventType);
                object.putProperty(strings[12], info.owner);
                object.putProperty(strings[14], info.comment);
                object.putProperty(strings[21], info.object);
                object.putProperty(strings[28], 
                    strings[26] + info.object.getDatabase());
                object.putProperty(strings[17], strings[29] +
                    info.object.getAccessor().getSession().getServerName() +
                    strings[31] + 
                    info.object.getAccessor().getSession().getLoginParameters().
                    getParameterValue(strings[30]));
                return object;
            }
        }
        // Reached for any type code not handled above; the message is strings[15] followed by the
        // object's string form.
        throw new Exception(strings[15] +
            info.object);
    }

    /**
     * Reads the stored details of a procedure snapshot; each row overwrites the same properties,
     * so the last row wins. Column 1, trimmed, is always stored under strings[19], even when null;
     * column 2 is stored under strings[41] only when non-empty after trimming; column 3 chooses
     * strings[40] when it starts with 'f' and strings[39] for any other first character.
     */
    private void loadProcedureDetails(DatabaseObject object, VersionEntry info) throws Exception {
        DatabaseAccessor accessor = object.getAccessor();
        String query = strings[42] + info.id;
        ResultSet results = accessor.executeResults(
                query + strings[43] + info.stateId);
        try {
            while(results.next()) {
                String udr_type = results.getString(1);
                if(udr_type != null) {
                    udr_type = udr_type.trim();
                }
                object.putProperty(strings[19], udr_type);
                String mod_type = results.getString(2);
                if(mod_type != null) {
                    mod_type = mod_type.trim();
                }
                String ro_flag = results.getString(3);
                if(mod_type != null && mod_type.length() > 0) {
                    object.putProperty(strings[41], mod_type);
                }
                // A null or empty column 3 leaves the strings[38] property as it was.
                if(ro_flag == null) {
                    continue;
                }
                if(ro_flag.length() > 0) {
                    object.putProperty(strings[38],
                            ro_flag.charAt(0) == 'f' ? strings[40] : strings[39]);
                }
            }
        }
        finally {
            results.close();
        }
    }

    /**
     * The name is quote-escaped and the id appended as digits; in mode1 the last row's trimmed
     * column 1 wins, otherwise the first, and without rows the result is an empty string.
     */
    private String findSourceName(DatabaseAccessor accessor, String name, int id)
        throws Exception {
        ResultSet results = accessor.executeResults(
                strings[8] + escapeQuotes(name) + strings[9] + id);
        String returnValue = "";
        try {
            while(results.next()) {
                returnValue = results.getString(1).trim();
                if(mode != 0) {
                    break;
                }
            }
        }
        finally {
            if(results != null) {
                results.close();
            }
        }
        return returnValue;
    }

    /**
     * Asks the extension library stored as an application property, through invokeMethod code 17
     * with strings[37], for a settings file path, reads that file as XML and takes a certificate
     * file name under strings[36]. That certificate file is read as XML in turn and its
     * strings[35] and strings[34] values are joined into serverLabel. A missing library, a
     * non-String reply or any failure leaves serverLabel unchanged.
     */
    private void loadFolderSettings() {
        ExtensionLibrary serverLibrary = (ExtensionLibrary)StudioApplication.
            getProperty("");
        if(serverLibrary != null) {
            try {
                Object returnValue = serverLibrary.invokeMethod(
                    17, new Object[] {
                        strings[37] }, null);
                if(!(returnValue instanceof String)) {
                    return;
                }
                String filePath = (String)returnValue;
                String settingsFile = ServerStudioUtils.readString(new File(filePath));
                XMLParser parser = new XMLParser(settingsFile);
                String certificateFile = parser.getValueOrEmpty(strings[36]);
                File sslFile = new File(certificateFile);
                // A relative name keeps only its last path element, so sub/cert.xml resolves to
                // cert.xml inside the certificates folder.
                if(!sslFile.isAbsolute()) {
                    // Refer to folder by name only..
                    sslFile = Folders.derive(Folders.CERTIFICATES, 
                        sslFile.getName());
                }
                settingsFile = ServerStudioUtils.readString(sslFile);
                parser = new XMLParser(settingsFile);
                serverLabel = parser.getValueOrEmpty(strings[35]) + " " +
                   parser.getValueOrEmpty(strings[34]);
            }
            catch (Exception e) {
                // unable to load..
            }
        }
    }

    /**
     * Picks a type-specific prefix and suffix around the escaped object name, then appends
     * database, host and server filters; types 11 and 10 replace the whole text. Each row becomes
     * a VersionEntry (id, time, comment, owner, state id, event type) pointing at the live object;
     * in mode1 all rows are kept, otherwise only the first.
     */
    public VersionEntry[] getVersionEntries(DatabaseObject object) throws Exception {
        String commandText = null;
        if(object.getType() == 2) {
            commandText = strings[51] + escapeQuotes(object.getName()) + 
                "";
        }
        else if(object.getType() == 1) {
            commandText = strings[50] + escapeQuotes(object.getName()) + 
                strings[57];
        }
        else if(object.getType() == 4) {
            commandText = strings[58] + escapeQuotes(object.getName()) + 
                strings[52];
        }
        else if(object.getType() == 12) {
            commandText = strings[50] + escapeQuotes(object.getName()) + 
                strings[49];
        }
        else if(object.getType() == 3) {
            commandText = strings[53] + escapeQuotes(object.getName()) + 
                strings[45];
        }
        else if(object.getType() == 15) {
            commandText = strings[58] + escapeQuotes(object.getName()) + 
                strings[45];
        }
        else if(object.getType() == 13) {
            commandText = strings[48] + escapeQuotes(object.getName()) + 
                strings[45];
        }
        // The common filter uses the escaped database name, the strings[30] login parameter and
        // the session's server name; only the database name passes through escapeQuotes.
        commandText += strings[46] +
            escapeQuotes(object.getDatabase()) +
            strings[44] +    
            object.getAccessor().getSession().
              getLoginParameters().getParameterValue(strings[30]) +
            strings[47] + 
            object.getAccessor().getSession().
              getServerName() + "";
        // Type 11 lists database-level history filtered by database, host and server without any
        // object name; type 10 lists server-level history filtered by host and server only.
        if(object.getType() == 11) {
            commandText = strings[54] +
                escapeQuotes(object.getDatabase()) +
                strings[44] +    
                object.getAccessor().getSession().
                  getLoginParameters().getParameterValue(strings[30]) +
                strings[47] + 
                object.getAccessor().getSession().
                  getServerName() + "";
        }
        else if(object.getType() == 10) {
            commandText = strings[56] +
                object.getAccessor().getSession().
                  getLoginParameters().getParameterValue(strings[30]) +
                strings[47] + 
                object.getAccessor().getSession().
                  getServerName() + "";
        }
        // Runs on a fresh accessor from getConnectionTask, not on the object's own accessor.
        ResultSet rs = getConnectionTask(object.getAccessor()).
          createAccessor().executeResults(commandText);
        Vector collection = new Vector();
        while(rs.next()) {
            // Load event..
            VersionEntry next = new VersionEntry();
            next.id = rs.getInt(1);
            next.time = rs.getTimestamp(2);
            next.comment = rs.getString(3);
            next.owner = rs.getString(4);
            next.stateId = rs.getInt(5);
            next.eventType = rs.getString(6);
            next.object = object;
            collection.add(next);
            if(mode != 0) {
                break;
            }
        }
        rs.close();
        // the current state comes first
        if(collection.size() > 0) {
            VersionEntry next = new VersionEntry();
            next.time = new Timestamp(System.currentTimeMillis());
            next.eventType = strings[55];
            next.stateId = -1;
            next.object = object;
            collection.insertElementAt(next, 0);
        }
        return (VersionEntry[])collection.toArray(new VersionEntry[0]);
    }

    /**
     * The session must be a LoadTask, since it is cast to one and holds the per-database cache. A
     * cache miss queries strings[67] with the id and caches column 1 of the first row; when no row
     * exists null is cached, so later calls query again.
     */
    public String getVersionLabel(DatabaseAccessor accessor, int databaseId)
            throws SQLException {
        LoadTask session = (LoadTask)accessor.getSession();
        String name = session.getCachedVersion(databaseId);
        if(name == null) {
            ResultSet databases = accessor.executeResults(
                    strings[67] + databaseId);
            if(databases.next()) {
                name = databases.getString(1);
            }
            databases.close();
            // Cache the information after first query..
            session.setCachedVersion(databaseId, name);
        }
        return name;
    }

    /**
     * Retrieves the timestamp stored under the given key.
     */
    public Timestamp getTimestamp(DatabaseAccessor accessor, 
            int key) throws SQLException {
        // The key is appended as digits, and only column 1 of the first row is read.
        ResultSet timeStamps = accessor.executeResults(
                strings[86] + key);
        timeStamps.next();
        Timestamp timestamp = timeStamps.getTimestamp(1); 
        timeStamps.close();
        return timestamp;
    }

    /**
     * A negative key or a null accessor returns null without querying. Otherwise each row builds a
     * descriptor from seven columns plus a version from column 8; with several rows the last one
     * wins, and with none the result is null.
     */
    public VCStateDescriptor getStateDescriptor(
            DatabaseAccessor accessor, int key) throws SQLException {
        VCStateDescriptor state = null;
        if(key >= 0 && accessor != null) {
            ResultSet descriptors = accessor.executeResults(
                    strings[11] + key);
            while(descriptors.next()) {
                state = StateDescriptorFactory.create(
                        descriptors.getTimestamp(1), 
                        descriptors.getString(2), 
                        descriptors.getString(3), 
                        descriptors.getString(4), 
                        descriptors.getString(5), 
                        descriptors.getString(6), 
                        descriptors.getString(7), accessor);
                state.setVersion(descriptors.getString(8));
            }
            descriptors.close();
        }
        return state;
    }

    /**
     * Lists repository state objects for a server, optionally narrowed by database, owner and
     * table. Each row yields a descriptor as in getStateDescriptor, uses column 9 as the state
     * object's id, and reads column 10 without using it.
     */
    public List getVersionStates(String serverKey, String databaseName, String databaseOwner,
            String tableName, int operation) throws SQLException {
        DatabaseAccessor accessor = getSessionFor(serverKey);
        StringBuffer queryBuffer = new StringBuffer(strings[4]);
        queryBuffer.append(strings[6]);
        boolean load_mode = false;
        if(operation == 0) {
            // Operation 0 appends strings[7] followed by 0,3) and builds plain state objects; any
            // other value, for example 5, appends 2,3) and builds server-level state objects.
            queryBuffer.append(strings[7]).append(0).append(',').append(3).append(')');
        }
        else {
            load_mode = true;
            queryBuffer.append(strings[7]).append(2).append(',').append(3).append(')');
        }

        // The database and owner filters are added only as a pair, when both are non-null.
        if(databaseName != null && databaseOwner != null) {
            queryBuffer.append(strings[5]).append(escapeQuotes(databaseName)).append('\'');
            queryBuffer.append(strings[2]).append(escapeQuotes(databaseOwner)).append('\'');
        }
        // The table filter needs only the table and database names, so with a null owner it is
        // applied even though the database filter above is left out.
        if(tableName != null && databaseName != null) {
            queryBuffer.append(strings[3]).append(escapeQuotes(tableName)).append('\'');
        }
        ResultSet resultSet = accessor.executeResults(queryBuffer.toString());
        List collection = new LinkedList();
        while(resultSet.next()) {
            VCStateDescriptor descriptor = StateDescriptorFactory.create(
                resultSet.getTimestamp(1), 
                resultSet.getString(2), 
                resultSet.getString(3), 
                resultSet.getString(4), 
                resultSet.getString(5), 
                resultSet.getString(6), 
                resultSet.getString(7), accessor);
            descriptor.setVersion(resultSet.getString(8));
            int newDatabaseId = resultSet.getInt(9);
            resultSet.getInt(10);
            VersionStateObject nodeParent = null;
            if(load_mode) {
                nodeParent = new ServerVersionStateObject(accessor, newDatabaseId, descriptor.getTime().getTime());
            }
            else {
                nodeParent = new VersionStateObject(accessor, newDatabaseId, descriptor.getTime().getTime());
            }
            nodeParent.setVcStateDescriptor(descriptor);
            collection.add(nodeParent);
        }
        resultSet.close();
        return collection;
    }

    /**
     * getSessionTask must return an object that is also a DatabaseSession, because of the cast.
     */
    protected DatabaseAccessor getSessionFor(String name) {
        DatabaseSession session = (DatabaseSession)getSessionTask(name);
        return session.createAccessor();
    }

    /**
     * When no label is found, strings[66] stands in for it before the comparison with strings[65].
     */
    public boolean isVersionLabelAtLeast(DatabaseAccessor accessor, 
            int databaseId) throws SQLException {
        String name = getVersionLabel(accessor, databaseId);
        if(name == null) {
            name = strings[66];
        }
        return ServerStudioUtils.versionEqualOrGreater(
            name, strings[65]);
    }

    /**
     * Initialize the schema on the connected server.
     * 
     * @param connection the connection to the server.
     * @throws SQLException raised, if unsuccessful.
     */
    public void initializeSchema(Connection connection) throws SQLException {
        if(schemaLoaded) {
            // Schema already loaded..
            return;
        }
        // Reads the stringY file from the global config folder, splits it into statements and runs
        // them in a single transaction. Errors whose message contains strings[10] are tolerated;
        // any other error rolls everything back and is rethrown as an SQLException.
        try {
            File schemaFile = Folders.derive(Folders.SENTINEL_CONFIG_GLOBAL,
                    stringY);
            byte fileData[] = readFile(schemaFile);
            // Decoded with the platform default charset, since no charset is given.
            String schema = new String(fileData);
            ParsedStatement statements[] = splitStatements(schema); 
            Statement stmt = connection.createStatement();
            // Auto-commit is turned off so the commit or rollback covers every statement; the
            // finally block turns it back on whether or not the run succeeds.
            connection.setAutoCommit(false);
            for(int i = 0; i < statements.length; i++) {
                String statement = statements[i].getText();
                if(statement.endsWith("")) {
                    statement = statement.substring(
                            0, statement.length()-1);
                }
                try {
                    stmt.execute(statement);
                }
                catch (Exception e) {
                    // check error
                    String message = e.getMessage();
                    // An error with no message, or one whose message lacks strings[10], aborts the
                    // run; any other error is skipped and execution moves on to the next
                    // statement.
                    if(message == null) {
                        throw e;
                    }
                    if(message.indexOf(strings[10]) <= -1) {
                        throw e;
                    }
                }
            }
            schemaLoaded = true;
            connection.commit();
        }
        catch (SQLException e) {
            // SQL errors are rethrown as they are after the rollback; other exceptions are
            // wrapped, keeping only their message.
            connection.rollback();
            throw e;
        }
        catch (Exception e) {
            connection.rollback();
            throw new SQLException(e.getMessage());
        }
        finally {
            connection.setAutoCommit(true);
        }
    }

    /**
     * Delegates to the SPL mini parser and casts its result to the ParsedStatement array callers
     * expect.
     */
    ParsedStatement[] splitStatements(String body) {
        SPLMiniParser parser = new SPLMiniParser();
        return (ParsedStatement[])parser.splitStatements(body);
    }

    /**
     * Read the contents of the file given as a parameter and return the
     * the byte array of data therein.
     * 
     * @param file the file to read.
     * @return a byte[] containing the data from the file.
     * @throws IOException raised, if unsuccessful.
     */
    protected static byte[] readFile(File file) throws IOException {
        // The stream is closed in the finally block even when a read throws.
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // Reads in 1024-byte chunks until read reports the end; a 2500-byte file takes reads
            // of 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            if (in != null)
                in.close();
        }
    }
    
    /**
     * A listener already present, or any listener while mode differs from mode1, is not added.
     */
    public void addListener(VersionControlListener listener) {
        boolean contains = listeners.contains(listener);
        if(mode == mode1 && !contains) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the first equal entry; a listener that is not registered is ignored.
     */
    public void removeListener(VersionControlListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls listeners in registration order with the operation, accessor and items; outside mode1
     * only the first listener is told.
     */
    protected void notifyListeners(int operation, DatabaseAccessor 
            accessor, DatabaseObject items[]) {
        int i = 0;
        for(; i < listeners.size(); i++) {
            ((VersionControlListener)listeners.elementAt(i)).stateChanged(
                    operation, accessor, items);
            if(mode != mode1) {
                break;
            }
        }
    }

    /**
     * Sends operation code 4 with a null accessor and null items, so listeners must accept nulls
     * for that code.
     */
    public void notifyAllListeners() {
        int i = 0;
        for(; i < listeners.size(); i++) {
            ((VersionControlListener)listeners.elementAt(i)).stateChanged(
                    4, null, null);
            if(mode != mode1) {
                break;
            }
        }
    }

    /**
     * Null yields strings[60]; otherwise the timestamp's toString text is returned, cut short only
     * when the searched position lies past its first character.
     */
    public static String formatTimestamp(Timestamp timestamp) {
        if(timestamp == null) {
            return strings[60];
        }
        String timeString = timestamp.toString();
        int period = timeString.lastIndexOf("");
        if(period > 0) {
            timeString = timeString.substring(0, period);
        }
        return timeString;
    }
    
    /**
     * Gives exactly the result of formatTimestamp.
     */
    public static String formatTimestampCopy(Timestamp timestamp) {
        return formatTimestamp(timestamp);
    }

    /**
     * listFiles returns null for a plain file or an unreadable directory, and that path is deleted
     * directly. Otherwise children are removed depth-first and the directory itself last, because
     * File.delete fails on a non-empty directory; the first failure returns false and leaves the
     * remaining entries in place.
     */
    private boolean deleteRecursively(File file) {
        File files[] = file.listFiles();
        if(files == null) {
            return file.delete();
        }
        for(int i = 0; i < files.length; i++) {
            boolean deleted;
            if(files[i].isDirectory()) {
                deleted = deleteRecursively(files[i]);
            }
            else {
                deleted = files[i].delete();
            }
            if(!deleted) {
                return false;
            }
        }
        return file.delete();
    }

    /**
     * The base version ignores both arguments and returns null.
     */
    public ResultSet queryResults(String databaseName, String commandText) 
            throws SQLException {
        return null;
    }

    /**
     * Resolves the named server through getSessionFor and queries the descriptor on the accessor
     * it returns.
     */
    public VCStateDescriptor getStateDescriptor(String name, int id) throws SQLException {
        return getStateDescriptor(getSessionFor(name), id);
    }

    /**
     * Doubles every single quote so the value can sit inside a quoted SQL literal, turning a'b
     * into a''b; null comes back as null, and the eight extra characters of capacity leave room
     * for a few doubled quotes.
     */
    private static String escapeQuotes(String value) {
        if(value == null) {
            return null;
        }
        StringBuffer out = new StringBuffer(value.length() + 8);
        for(int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if(c == '\'') {
                out.append('\'');
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * Empty input is returned as is, a single character is XORed with 109, and longer input comes
     * back unchanged; decodeString then applies its own cycle to the result.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length <= 1) {
            if(chars.length == 0) {
                return chars;
            }
            chars[0] = (char)(chars[0] ^ 109);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that cycles by index modulo 5 through 70, 6, 69, 119
     * and 109; index 7 gives 7 % 5 = 2 and key 69. The array passed in is altered, and the result
     * is interned so equal constants share one String instance.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch(index % 5) {
            case 0:
                key = 70;
                break;
            case 1:
                key = 6;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 119;
                break;
            default:
                key = 109;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
