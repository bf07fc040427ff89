/*
 * Presents a folder node in a database explorer tree whose children are objects read from the
 * connected database through the DatabaseAccessor. The folder reports its type as FOLDER_TRIGGER,
 * and its create action opens an editor for a new TRIGGER object. getChildren keeps the child
 * array and re-runs its query when nothing is kept yet, when a re-read is forced, or when the last
 * load used a filter that is not persistent; on any failure it falls back to loadChildren. After
 * either load, applyEnabledStates runs a second query and sets each child's enabled flag by
 * matching names.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.constraints.ObjectCellRenderer;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

public class ObjectFolder extends BasicDatabaseObject { 

    /**
     * Table of property keys, bundle keys and SQL fragments, looked up by index throughout the
     * class. It must stay the first static field, because static initializers run in textual order
     * and bundle and createAction index into it while the class loads.
     */
    static private String strings[] = {
     decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
     decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
     decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
     decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
     decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
     decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")),
     decodeString(decodeChars("")),decodeString(decodeChars(""))
    };

    /**
     * Both icons are loaded per instance when the object is built, which is after the static table
     * is filled.
     */
    Icon defaultIcon = IconLoader.getIcon(strings[7]);
    Icon folderIcon = IconLoader.getIcon(strings[1]);

    /**
     * getBundle throws MissingResourceException if no bundle of this name exists, which would fail
     * class initialization.
     */
    static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
    
    /**
     * Shared by all instances and filled lazily by getDocumentClass, so the class lookup happens
     * at most once per successful load.
     */
    static Class documentClass;
    /**
     * Cached result of the last load; it is null until the first getChildren or loadChildren call
     * or a setChildren call.
     */
    StudioNode children[];

    /**
     * Alt+N triggers this action; its label and description come from the bundle, and its action
     * code is the one performCustomAction checks for.
     */
    static StudioAction createAction = new StudioAction(
            DatabaseObject.CREATE_NEW_DATABASE_OBJECT,bundle.getString(strings[22]),
            bundle.getString(strings[23]),
            strings[25],
            IconLoader.getIcon(strings[24]),
            KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_MASK)
    );
    static StudioAction customActions[] = {ActionPool.objectEnable, ActionPool.objectDisable, createAction};

    /**
     * The parent is given null for its two other arguments. The first property holds the column
     * keys and the second holds one renderer per column, so the second column is drawn with
     * ObjectCellRenderer. If the filter fails to initialize, the stack trace is printed and the
     * node is still built.
     */
    public ObjectFolder(DatabaseAccessor dbAccessor) {        
        super(dbAccessor, null, null);
        putProperty(strings[0], new String[] {strings[6],strings[3],strings[4],strings[2]});
        putProperty(strings[5], new TableCellRenderer[] {null,new ObjectCellRenderer(),null,null,null});
        filter = new InformixStudioNodeFilter(this);
        try {
            filter.initializeFilter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getType() {
        return FOLDER_TRIGGER;
    }

    public StudioAction[] getCustomActions() {
        return customActions;
    }

    public Icon getIcon() {
        return getIcon(0);
    }

    /**
     * Value 2 selects the folder icon; every other value, including the 0 used by getIcon(), gives
     * the default icon.
     */
    public Icon getIcon(int expansionType) {
        return (expansionType == 2) ? folderIcon : defaultIcon;
    }

    public String getTooltip() {
        // Joins the caption, a separator from the table, the database name and the session's
        // server name.
        return getCaption() + strings[19] +
               accessor.getDatabase() + "" +
               accessor.getSession().getServerName();
    }

    public String getLabel() {
        return bundle.getString(strings[21]);
    }

    public String getTypeDescription() {
        return bundle.getString(strings[15]);
    }

    public String getSpecification() {
        return bundle.getString(strings[15]);
    }

    public boolean allowsChildren() {
        return true;
    }

    /**
     * Example: on a second call with forceReReading false, after an unfiltered load, the kept
     * array is returned at once and no query runs.
     */
    public StudioNode[] getChildren(boolean forceReReading) {
        try {
            if (children != null) {
                if (!forceReReading && !nonpersistentFilterApplied) {
                    return children;
                }
            }
            // The filter is re-initialized before every real query so that toSqlString reflects
            // its current settings.
            filter.initializeFilter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Vector reBuiltChildren = new Vector(0);
            ResultSet rs = null;
            try {
                String cmd = strings[11];
                StringBuffer buf = new StringBuffer(cmd);
                buf.append(strings[12]);
                if (this.isFilterSet()) {
                    // When the filter is not persistent, the flag set here makes the next call
                    // re-query instead of returning the kept array.
                    buf.append(strings[8] + filter.toSqlString() + strings[10]);
                    this.nonpersistentFilterApplied = !filter.isPersistentFilter();
                } else {
                    this.nonpersistentFilterApplied = false;
                }
                buf.append(strings[9]);
                rs = accessor.executeResults(buf.toString());
                while (rs.next()) {
                    // Column 1 is the name, 2 the owner, 3 the type and 4 the id; a null in a
                    // trimmed column throws, and the generic catch below then falls back to
                    // loadChildren.
                    String name = rs.getString(1).trim();
                    String owner = rs.getString(2).trim();
                    int type = rs.getInt(3);
                    int id = rs.getInt(4);
                    DatabaseObject createdObj = new ObjectEntry(accessor, name, owner, type, id);
                    // Column 5 is stored under two keys, and the object itself and its name fill
                    // the other columns set up in the constructor.
                    createdObj.putProperty(strings[13], rs.getString(5).trim());                    
                    createdObj.putProperty(strings[4], rs.getString(5).trim());                    
                    createdObj.putProperty(strings[6], createdObj);
                    createdObj.putProperty(strings[2], name);
                    reBuiltChildren.add(createdObj);
                }
            } finally {
                if (rs != null) {
                    rs.close();
                }
            }

            children = (StudioNode[]) reBuiltChildren.toArray(new StudioNode[]{});
            applyEnabledStates(children);
            return children;
        } catch (SQLException ex) {
            // Any failure, including an SQL error, retries with loadChildren, so the caller gets
            // either a full list or whatever that method returns.
            return loadChildren();
        } catch (Exception ex) {
            ex.printStackTrace();
            return loadChildren();
        }
    }
    
    /**
     * Runs a narrower query that reads only the first four columns and sets no per-row properties.
     * On an SQL error it shows the message in a dialog and returns null, as it does for any other
     * failure, so callers must handle a null array.
     */
    public StudioNode[] loadChildren() {
        try {
            Vector reBuiltChildren = new Vector(0);

            ResultSet rs = null;
            try {
                String cmd = strings[14];
                StringBuffer buf = new StringBuffer(cmd);
                if (this.isFilterSet()) {
                    buf.append(strings[8] + filter.toSqlString() + strings[10]);
                    this.nonpersistentFilterApplied = !filter.isPersistentFilter();
                } else {
                    this.nonpersistentFilterApplied = false;
                }
                buf.append(strings[9]);
                rs = accessor.executeResults(buf.toString());

                while (rs.next()) {
                    String name = rs.getString(1).trim();
                    String owner = rs.getString(2).trim();
                    int type = rs.getInt(3);
                    int id = rs.getInt(4);
                    reBuiltChildren.add(new ObjectEntry(accessor, name, owner, type, id));
                }
            } finally {
                if (rs != null) {
                    rs.close();
                }
            }

            children = (StudioNode[]) reBuiltChildren.toArray(new StudioNode[]{});
            applyEnabledStates(children);
            return children;
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), ex.getLocalizedMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void setChildren(StudioNode children[]) {
        this.children = children;
    }

    public String getCaption() {
        return bundle.getString(strings[15]);
    }

    /**
     * Returns 1 when the event was handled by opening the editor on a newly synthesized TRIGGER in
     * the current database, and 0 for any other action code.
     */
    public int performCustomAction(CustomActionEvent event) {
        StudioWorkspace ws = event.getSource().getWorkspace();
        int action = event.getActionCode();
        if (action == DatabaseObject.CREATE_NEW_DATABASE_OBJECT) {
            ws.invokeObjectEditor(accessor.synthesizeObject(DatabaseObject.TRIGGER, strings[18], "", accessor.getDatabase()), 0);
            return 1;
        }
        return 0;
    }

    /**
     * The listed codes are supported and copy-name is refused; any other code is supported only if
     * it equals the create action's code.
     */
    public boolean isActionSupported(int action) {
        switch (action) {
            case ActionPool.OBJECT_REFRESH:
            case ActionPool.OBJECT_PROPERTIES:
            case ActionPool.OBJECT_ENABLE:
            case ActionPool.OBJECT_DISABLE:
            case ActionPool.OBJECT_SET_FILTER:
            case ActionPool.OBJECT_RESET_FILTER:
            case ActionPool.OBJECT_DISABLE_FILTER:
            case 211:
                return true;
            case ActionPool.OBJECT_COPY_NAME:
                return false;
        }
        if (action == DatabaseObject.CREATE_NEW_DATABASE_OBJECT) {
            return true;
        }
        return false;
    }

    /**
     * An empty array returns before any query runs. Children are mapped by name, so if two share a
     * name only the later one is kept and receives the enabled state.
     */
    private void applyEnabledStates(StudioNode[] children) {
        try {
            if (children.length == 0) {
                return; //nothing to do
            }
            HashMap hmap = new HashMap(); //map for children
            DatabaseObject cacheNode = null;
            String targetType = null;

            StringBuffer addition = new StringBuffer();
            for (int j=0;j<children.length;j++) { //copy children to the hash map
                DatabaseObject child = (DatabaseObject) children[j];       
                hmap.put(child.getName(), child);

                int ctype = child.getType();
                // targetType changes from null only when some child is a trigger, table index or
                // table constraint.
                if (ctype == DatabaseObject.TRIGGER ||
                    ctype == DatabaseObject.TABLE_INDEX ||
                    ctype == DatabaseObject.TABLE_CONSTRAINT) {
                    
                    targetType = "";
                }
                // With a filter set, the child names are collected into a list that narrows the
                // state query to just these objects.
                if (this.isFilterSet()) { //now we set some addition to filter string
                    if (j > 0) {
                        addition.append("");
                    }
                    addition.append("").append(child.getName()).append("");
                }
            }

            String sysObject = strings[17];
            StringBuffer buf = new StringBuffer(sysObject + targetType + "");
            // The name list is added only when it is non-empty and shorter than MAX_FILTER_LENGTH;
            // otherwise the query runs without it.
            if (this.isFilterSet() && (addition.length()>0) && addition.length()<DatabaseObject.MAX_FILTER_LENGTH) {
                addition.insert(0, strings[16]);
                addition.append("");
                buf.append(addition);
            }
            //Query to find out enabled/disabled objects in db
            ResultSet rs = accessor.executeResults(buf.toString());
            
            while (rs.next()) {
                String name = rs.getString(1);
                // Rows with a null name are skipped. A name that starts with the prefix is reduced
                // to that prefix plus its trimmed text, and any other name is fully trimmed, so it
                // can match the map keys.
                if (name == null) continue;
                if (name.startsWith(" ")) {
                    name = " " + name.trim();
                } else {
                    name = name.trim();
                }
                cacheNode = (DatabaseObject) hmap.get(name);
                if (cacheNode == null) continue;
                // Column 2 equal to the fixed literal marks the object enabled, and any other
                // value marks it disabled.
                if (rs.getString(2).equals("")) {
                    cacheNode.setEnabled(true);
                } else {
                    cacheNode.setEnabled(false);
                }
            }
            rs.close();
        } catch (SQLException ex) {
            // SQL error code -206 returns silently; other SQL errors and other exceptions only
            // print a stack trace, so the children keep their previous states.
            if (ex.getErrorCode() == -206) return;
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The properties action gets a class loaded by name and cached in the static field; every
     * other action gets the driver's query manager class.
     */
    public Class getDocumentClass(int action) {
        switch (action) {
            case ActionPool.OBJECT_PROPERTIES:
                if (documentClass == null) {
                    documentClass = loadClass(strings[20]);
                }
                return documentClass;
            default:
                return InformixDriver.getQueryManagerClass();
        }
    }

    /**
     * The parents and mode are ignored; each refresh forces a full re-read through getChildren.
     */
    public StudioNode[] refresh(StudioNode parents[], int refreshMode) {
        return getChildren(true);
    }
    
    public StudioNodeFilter getFilter() {
        return filter;
    }
     
    /**
     * A missing class becomes NoClassDefFoundError, an unchecked error, so callers need no checked
     * exception handling.
     */
    static Class loadClass(final String cls) {
        // a blank name names no particular class
        if (cls.length() == 0) return Object.class;
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Only a one-character input has its character XORed with '['; empty and longer inputs are
     * returned unchanged. The returned array is later changed in place by decodeString.
     */
    private static char[] decodeChars(final String encoded) {
        char chars[] = encoded.toCharArray();
        if (chars.length >= 2 || chars.length == 0) return chars;
        chars[0] ^= '[';
        return chars;
    }

    private static String decodeString(char enc[]) {
        // Character j is XORed with deKey[j % 5], so positions 0 to 4 use the five keys in order
        // and position 5 starts again at the first. The result is interned, so equal results share
        // one String instance.
        final int deKey[] = {9,28,77,123,91};
        for (int j=0,i=enc.length;j<i;j++) {
            enc[j] ^= deKey[j%5];
        }
        return new String(enc).intern();
    }     

}
