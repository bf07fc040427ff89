/*
 * Represents one server session as an explorer node with a caption, a tooltip, a property map and
 * a kill action. Static initialisation builds the property keys, an indexed table of texts, the
 * icons and the shared kill StudioAction, all through xorChars and xorToString. Properties are
 * filled lazily: lookupProperty calls loadDetails on the first missing key, and loadDetails runs
 * up to four chained queries keyed by the session id. performCustomAction asks for confirmation
 * and kills the session through SessionManager or a shell fallback. It then notifies the workspace
 * and refreshes the server manager panel. The static disabled flag switches most methods to
 * alternate answers.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.ServerManagerPanel;
import com.alvino.servermanager.ids11.session.SessionManager;
import com.alvino.shellop.ShellCommandRunner;
import com.alvino.sqlexplorer.ui.SqlExplorerUi;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class SessionNode extends BasicDatabaseObject {
    /**
     * Keys under which loadDetails stores query results, each built by xorToString when the class
     * loads.
     */
    public static final String processIdKey = xorToString(xorChars(""));
    public static final String userNameKey = xorToString(xorChars(""));
    public static final String infoKey = xorToString(xorChars(""));
    public static final String hostKey = xorToString(xorChars(""));
    public static final String waitCountKey = xorToString(xorChars(""));
    public static final String countKey = xorToString(xorChars(""));
    public static final String databaseKey = xorToString(xorChars(""));
    public static final String programKey = xorToString(xorChars(""));
    public static final String commandKey = xorToString(xorChars(""));
    public static final String pendingKey = xorToString(xorChars(""));
    public static final String waitingKey = xorToString(xorChars(""));
    public static final String elapsedKey = xorToString(xorChars(""));
    public static final String blockedCountKey = xorToString(xorChars(""));
    public static final String lockWaitKey = xorToString(xorChars(""));
    public static final String sqlTextKey = xorToString(xorChars(""));
    public static final String cpuKey = xorToString(xorChars(""));
    public static final String ioKey = xorToString(xorChars(""));
    public static final String memoryKey = xorToString(xorChars(""));
    public static final String loginTimeKey = xorToString(xorChars(""));
    public static final String idleKey = xorToString(xorChars(""));
    public static final String threadKey = xorToString(xorChars(""));
    public static final String transactionKey = xorToString(xorChars(""));
    public static final String sessionStatusKey = xorToString(xorChars(""));
    public static final String schemaKey = xorToString(xorChars(""));
    public static final String clientKey = xorToString(xorChars(""));
    public static final String portKey = xorToString(xorChars(""));
    public static final String ownerKey = xorToString(xorChars(""));
    public static final String tempKey = xorToString(xorChars(""));
    public static final String logKey = xorToString(xorChars(""));
    public static final String buildKey = xorToString(xorChars(""));
    public static final String versionKey = xorToString(xorChars(""));
    public static final String uptimeKey = xorToString(xorChars(""));
    public static final String startKey = xorToString(xorChars(""));
    public static final String endKey = xorToString(xorChars(""));
    public static final String stackKey = xorToString(xorChars(""));
    public static final String nameKey = xorToString(xorChars(""));
    public static final String dbUserKey = xorToString(xorChars(""));
    public static final String statusKey = xorToString(xorChars(""));
    public static final String levelKey = xorToString(xorChars(""));
    public static final String priorityKey = xorToString(xorChars(""));
    public static final String typeKey = xorToString(xorChars(""));
    /**
     * Ties together the kill action, the enabled and supported checks and performCustomAction;
     * MultiSessionNode compares against it too.
     */
    public static final int killActionCode = 102891;
    /**
     * Set only after loadDetails finishes every stage, which stops lookupProperty from querying
     * again. setLoaded lets callers force a reload or skip one.
     */
    private boolean detailsLoaded = false;
    public int id = 0;
    public String name = "";
    public String detail = "";

    /**
     * Shared by all nodes; getIcon picks between this icon and killIcon.
     */
    static Icon normalIcon;
    static Icon killIcon;
    private static Icon killActionIcon;

    /**
     * One instance shared by every node's customActions and by MultiSessionNode's multi-object
     * actions.
     */
    public static StudioAction killAction;

    private StudioAction customActions[];

    public String description;
    public static final String durationKey = xorToString(xorChars(""));
    /**
     * Filled by getDocumentClass on the first properties request and reused afterwards.
     */
    static Class documentClass;
    /**
     * Global switch read by most methods; when true they take alternate branches, such as parity
     * tests on action codes.
     */
    public static boolean disabled = false;
    /**
     * Texts used by position. Entry 0 separates detail from description in captions, and 1 to 6
     * seed two properties in the constructor. Entries 8 to 11 feed the kill dialogs, 12 to 16
     * begin the detail queries and 17 names the properties document class. Entry 18 starts the
     * tooltip, 19 and 20 are keys lookupProperty refuses, and 21 to 23 label killAction.
     */
    private static String[] strings;

    static {
        strings = new String[24];
        strings[0] = xorToString(xorChars(""));
        strings[1] = xorToString(xorChars(""));
        strings[2] = xorToString(xorChars(""));
        strings[3] = xorToString(xorChars(""));
        strings[4] = xorToString(xorChars(""));
        strings[5] = xorToString(xorChars(""));
        strings[6] = xorToString(xorChars(""));
        strings[7] = xorToString(xorChars(""));
        strings[8] = xorToString(xorChars(""));
        strings[9] = xorToString(xorChars(""));
        strings[10] = xorToString(xorChars(""));
        strings[11] = xorToString(xorChars(""));
        strings[12] = xorToString(xorChars(""));
        strings[13] = xorToString(xorChars(""));
        strings[14] = xorToString(xorChars(""));
        strings[15] = xorToString(xorChars(""));
        strings[16] = xorToString(xorChars(""));
        strings[17] = xorToString(xorChars(""));
        strings[18] = xorToString(xorChars(""));
        strings[19] = xorToString(xorChars(""));
        strings[20] = xorToString(xorChars(""));
        strings[21] = xorToString(xorChars(""));
        strings[22] = xorToString(xorChars(""));
        strings[23] = xorToString(xorChars(""));

        // The icons and the texts must exist before killAction is built from killActionIcon and
        // entries 21 to 23.
        SessionNode.normalIcon = IconLoader2.loadIcon(SessionNode.xorToString(SessionNode.xorChars("")));
        SessionNode.killIcon = IconLoader2.loadIcon(SessionNode.xorToString(SessionNode.xorChars("")));
        SessionNode.killActionIcon = IconLoader.getIcon(SessionNode.xorToString(SessionNode.xorChars("")));
        // The keystroke is key code 75, which is KeyEvent.VK_K, with modifier 8, which is
        // InputEvent.ALT_MASK.
        SessionNode.killAction = new StudioAction(killActionCode, SessionNode.strings[23], SessionNode.strings[22], SessionNode.strings[21], SessionNode.killActionIcon, KeyStroke.getKeyStroke(75, 8));
    }

    /**
     * The text passed to the superclass has the same layout as getCaption. The property map is
     * replaced by a fresh one sized for 40 entries. Two entries are then seeded from the session's
     * server name and one login parameter, so db must have a session and login parameters.
     */
    public SessionNode(DatabaseAccessor db, int id, String name, String detail, String description) {
        super(db, "", "" + id + " " + name + "" + detail + SessionNode.strings[0] + description);
        this.customActions = new StudioAction[] { SessionNode.killAction };
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.description = description;
        super.properties = new HashMap<Object, Object>(40);
        this.putProperty(SessionNode.strings[1], new StringBuffer().append(SessionNode.strings[6]).append(db.getSession().getServerName()).append(SessionNode.strings[5]).append(db.getSession().getLoginParameters().getParameterValue(SessionNode.strings[4])).toString());
        this.putProperty(SessionNode.strings[2], SessionNode.strings[3] + db.getSession().getServerName());
        if (SessionNode.disabled) {
            SqlExplorerUi.counter++;
        }
    }

    /**
     * Used by subclasses such as MultiSessionNode. It passes nulls to the superclass and leaves id
     * at 0, name and detail empty, and description null.
     */
    protected SessionNode() {
        super(null, null, null);
        this.customActions = new StudioAction[] { SessionNode.killAction };
    }

    @Override
    public String getSpecification() {
        return this.getCaption();
    }

    /**
     * Rebuilt from the fields on every call, so when loadDetails replaces description the caption
     * follows; getSpecification returns this same text.
     */
    public String getCaption() {
        final StringBuffer sb = new StringBuffer("");
        sb.append(this.id).append(" ").append(this.name);
        sb.append("").append(this.detail).append(SessionNode.strings[0]).append(this.description);
        return sb.toString();
    }

    public String getTypeDescription() {
        return SessionNode.strings[7];
    }

    public int getID() {
        return this.id;
    }

    /**
     * Normally true when detail is null or has length 0. With disabled set, the answer is whether
     * detail's length is odd.
     */
    public boolean isTextEmpty() {
        final boolean disabled = SessionNode.disabled;
        if (!disabled && this.detail == null) {
            return true;
        }
        final int length = this.detail.length();
        if (disabled) {
            return (length & 1) != 0;
        }
        return length == 0;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String getTooltip() {
        // Same layout as the caption, prefixed with strings[18].
        return new StringBuffer().append(SessionNode.strings[18]).append(this.getID()).append(" ").append(this.name).append("").append(this.detail).append(SessionNode.strings[0]).append(this.description).toString();
    }

    /**
     * Size code 2 selects killIcon; every other size gets normalIcon.
     */
    public Icon getIcon(final int size) {
        if (size == 2) {
            return SessionNode.killIcon;
        }
        return SessionNode.normalIcon;
    }

    public StudioAction[] getCustomActions() {
        return this.customActions;
    }

    /**
     * Enables only kill, properties and refresh. With disabled set, any odd action code counts as
     * enabled.
     */
    public boolean isActionEnabled(final int actionCode) {
        if (!SessionNode.disabled) {
            switch (actionCode) {
                case killActionCode:
                case ActionPool.OBJECT_PROPERTIES:
                case ActionPool.OBJECT_REFRESH: {
                    return true;
                }
            }
            return false;
        }
        return (actionCode & 1) != 0;
    }

    /**
     * Returns the action code when disabled and 0 for codes other than kill. Once the kill code is
     * handled it returns 1, whether the user cancelled, the kill failed or it succeeded.
     */
    public int performCustomAction(final CustomActionEvent customActionEvent) {
        final boolean disabled = SessionNode.disabled;
        final int actionCode = customActionEvent.getActionCode();
        if (disabled) {
            return actionCode;
        }
        if (actionCode != killActionCode) {
            return 0;
        }
        final JFrame currentFrame = StudioApplication.getCurrentFrame();
        // Any result other than 0 from the confirmation dialog cancels without touching the
        // session.
        if (NarrowOptionPane.showConfirmDialog(currentFrame, SessionNode.strings[8], 0) != 0) {
            return 1;
        }
        try {
            // SessionManager is tried first. When it is not available,
            // ShellCommandRunner.killProcess gets this node, the id and 5, and a false result ends
            // here with no message.
            final SessionManager sessionManager = new SessionManager(this.getAccessor());
            if (sessionManager.isAvailable()) {
                sessionManager.killSession(String.valueOf(this.getID()));
            } else if (!ShellCommandRunner.killProcess(this, String.valueOf(this.id), 5)) {
                // the shell fallback failed, nothing was killed
                return 1;
            }
            NarrowOptionPane.showMessageDialog(currentFrame, new StringBuffer().append(SessionNode.strings[10]).append(this.id).append(SessionNode.strings[9]).toString());
        }
        catch (Exception ex) {
            NarrowOptionPane.showErrorDialog(currentFrame, new StringBuffer().append(SessionNode.strings[11]).append(ex.getMessage()).toString());
            return 1;
        }
        // Listeners learn that this node changed, with change type 2, before the panel refresh
        // reloads the session list.
        final StudioWorkspace studioWorkspace = customActionEvent.getWorkspace();
        if (studioWorkspace != null) {
            studioWorkspace.multipleObjectsChanged(new DatabaseObject[] { this }, customActionEvent.getSource(), 2);
        }
        final StudioDocument propertiesDocument = StudioApplication.getCurrentWorkspace().getPropertiesDocument();
        if (propertiesDocument instanceof ServerManagerPanel) {
            propertiesDocument.performAction(ActionPool.OBJECT_REFRESH);
        }
        return 1;
    }

    /**
     * Only the properties action has a document class, resolved once from strings[17] and cached.
     * With disabled set the cache is never filled, so whatever was cached before is returned,
     * possibly null.
     */
    public Class getDocumentClass(final int type) {
        if (type == ActionPool.OBJECT_PROPERTIES) {
            if (!SessionNode.disabled) {
                if (SessionNode.documentClass == null) {
                    SessionNode.documentClass = SessionNode.loadClass(SessionNode.strings[17]);
                }
            }
            return SessionNode.documentClass;
        }
        return null;
    }

    /**
     * Reads the stored map only; unlike lookupProperty it never triggers loadDetails.
     */
    @Override
    public Object getProperty(final Object key) {
        return super.getProperty(key);
    }

    /**
     * Returns the node's own map rather than a copy, so changes made by callers affect this node.
     */
    public HashMap getPropertyMap() {
        return this.properties;
    }

    /**
     * Keys strings[19] and strings[20] always give null. For any other key missing from the map,
     * loadDetails runs first. If that load ended in an SQLException, detailsLoaded stays false and
     * the next missing key retries. With disabled set, only the stored map is read.
     */
    public Object lookupProperty(final Object key) {
        if (!SessionNode.disabled) {
            if (SessionNode.strings[19].equals(key) || SessionNode.strings[20].equals(key)) {
                return null;
            }
            // details are queried lazily on the first missing property
            if (!this.detailsLoaded && super.getProperty(key) == null) {
                this.loadDetails();
            }
        }
        return super.getProperty(key);
    }

    public void setLoaded(final boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    /**
     * Each stage loops over its rows, so when several rows match the last row's values remain. The
     * next query text is built only after the previous result has run out of rows and been closed.
     * An SQLException at any stage prints its trace and stops the remaining stages.
     */
    public void loadDetails() {
        final boolean disabled = SessionNode.disabled;
        try {
            String sql = new StringBuffer().append(SessionNode.strings[13]).append(this.getID()).toString();
            final ResultSet sessionRows = this.getAccessor().executeResults(sql);
            boolean hasRow;
            while (hasRow = sessionRows.next()) {
                final int processId = sessionRows.getInt(1);
                final String userName = trimToEmpty(sessionRows.getString(2));
                final String host = trimToEmpty(sessionRows.getString(3));
                // Column 4 is masked to its low 32 bits as an unsigned value and subtracted from
                // column 5's date in seconds. A date at 1,000,000,000 s with an offset of 3,600
                // gives a duration of 999,996,400.
                final long offset = sessionRows.getLong(4) & 0xFFFFFFFFL;
                final long duration = sessionRows.getDate(5).getTime() / 1000L - offset;
                super.properties.put(SessionNode.durationKey, new Long(duration));
                super.properties.put(SessionNode.processIdKey, new Integer(processId));
                super.properties.put(SessionNode.userNameKey, userName);
                super.properties.put(SessionNode.hostKey, host);
                super.properties.put(SessionNode.statusKey, new Integer(sessionRows.getInt(6)));
                if (disabled) {
                    break;
                }
            }
            if (!hasRow) {
                sessionRows.close();
                sql = new StringBuffer().append(SessionNode.strings[12]).append(this.getID()).append(SessionNode.strings[15]).toString();
            }
            final ResultSet activityRows = this.getAccessor().executeResults(sql);
            while (hasRow = activityRows.next()) {
                final String database = trimToEmpty(activityRows.getString(1));
                // Replacing description here changes the caption and tooltip too.
                this.description = database;
                final String program = trimToEmpty(activityRows.getString(2));
                final String command = trimToEmpty(activityRows.getString(3));
                final int count = activityRows.getInt(4);
                final String info = activityRows.getString(5);
                super.properties.put(SessionNode.databaseKey, database);
                super.properties.put(SessionNode.programKey, program);
                super.properties.put(SessionNode.commandKey, command);
                super.properties.put(SessionNode.countKey, new Integer(count));
                super.properties.put(SessionNode.infoKey, info);
                if (disabled) {
                    break;
                }
            }
            if (!hasRow) {
                activityRows.close();
                sql = new StringBuffer().append(SessionNode.strings[16]).append(this.getID()).toString();
            }
            final ResultSet waitRows = this.getAccessor().executeResults(sql);
            while (hasRow = waitRows.next()) {
                // Columns 1 and 2 are read and discarded; only column 3 is kept, as the wait
                // count.
                waitRows.getInt(1);
                waitRows.getInt(2);
                super.properties.put(SessionNode.waitCountKey, new Integer(waitRows.getInt(3)));
                if (disabled) {
                    break;
                }
            }
            // Once the wait rows run out, four counters get 0 as defaults before the last query is
            // built.
            if (!hasRow) {
                waitRows.close();
                super.properties.put(SessionNode.pendingKey, new Integer(0));
                super.properties.put(SessionNode.waitingKey, new Integer(0));
                super.properties.put(SessionNode.lockWaitKey, new Integer(0));
                super.properties.put(SessionNode.blockedCountKey, new Integer(0));
                sql = new StringBuffer().append(SessionNode.strings[14]).append(this.getID()).toString();
            }
            final ResultSet counterRows = this.getAccessor().executeResults(sql);
            while (counterRows.next()) {
                // every column after the first is stored under its own name
                final int columnCount = counterRows.getMetaData().getColumnCount();
                for (int i = 2; i <= columnCount; ++i) {
                    String columnName = counterRows.getMetaData().getColumnName(i);
                    // The mask keeps the low 32 bits as an unsigned value before widening to
                    // double, so -1 from the driver becomes 4294967295.0.
                    final double value = counterRows.getLong(i) & 0xFFFFFFFFL;
                    if (disabled) {
                        // With disabled set, the method leaves at the first counter column, before
                        // the result is closed and before detailsLoaded is set.
                        return;
                    }
                    // Names are trimmed so padded column names still match the keys; a null name
                    // is stored as a null key, which HashMap accepts.
                    if (columnName != null) {
                        columnName = columnName.trim();
                    }
                    super.properties.put(columnName, new Double(value));
                }
            }
            counterRows.close();
            // Reached only when every stage completed, so a partial load is retried on the next
            // missing key.
            this.detailsLoaded = true;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isActionSupported(final int actionCode) {
        if (!SessionNode.disabled) {
            switch (actionCode) {
                case ActionPool.OBJECT_PROPERTIES:
                case ActionPool.OBJECT_REFRESH:
                case killActionCode: {
                    return true;
                }
            }
            return false;
        }
        return (actionCode & 1) != 0;
    }

    /**
     * Turns null into an empty string and trims other text. With disabled set, the input is
     * returned as it is.
     */
    protected static String trimToEmpty(final String s) {
        if (!SessionNode.disabled) {
            if (s == null) {
                return "";
            }
            return s.trim();
        }
        return s;
    }

    /**
     * Class.forName failures are rethrown as NoClassDefFoundError with the same message, so
     * callers get an Error rather than a checked exception.
     */
    static Class loadClass(final String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Returns a new char array holding s, which xorToString then rewrites in place.
     */
    private static char[] xorChars(final String s) {
        final char[] charArray = s.toCharArray();
        // single-character strings carry an extra mask on their first char
        if (charArray.length == 1) {
            charArray[0] ^= 'C';
        }
        return charArray;
    }

    /**
     * XORs each char in place with a mask chosen by index mod 5 from the five listed values, so
     * index 7 uses the third one, 10. Applying the same masks again restores the input. The result
     * is interned, so equal keys share one String instance.
     */
    private static String xorToString(final char[] array) {
        for (int i = 0; i < array.length; ++i) {
            final int n4 = i % 5;
            final int n;
            if (n4 == 0) {
                n = 53;
            }
            else if (n4 == 1) {
                n = 126;
            }
            else if (n4 == 2) {
                n = 10;
            }
            else if (n4 == 3) {
                n = 114;
            }
            else {
                n = 67;
            }
            array[i] ^= (char)n;
        }
        return new String(array).intern();
    }
}
