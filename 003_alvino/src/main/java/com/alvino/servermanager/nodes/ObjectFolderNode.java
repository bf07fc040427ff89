/*
 * Builds a folder node that lists database objects under a parent object as child ObjectNode
 * entries. It loads them by running a fixed series of SQL statements through the parent's
 * accessor. A static initializer decodes the class's string constants once into strings, and
 * captions, property keys, SQL text and filter settings are then taken from that array by index.
 * getChildren fills children from a result set, with dropTempObjects run before and after each
 * load, and applyFilter derives visibleChildren from children through the optional
 * selectionFilter. Callers get the cached visibleChildren until a reload is asked for through
 * refresh or getChildren(true).
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilterProperty;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;
import com.alvino.servermanager.utils.NodeUtils;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.Icon;

public class ObjectFolderNode extends BasicDatabaseObject {
    /**
     * Nine property keys in the same order as the row properties written in getChildren; the
     * constructor stores this array on the node under propertyKey.
     */
    public static final String[] propertyNames;
    public static final String propertyKey;
    Icon largeIcon = null;
    Icon smallIcon = null;
    /**
     * Maps the trimmed type code from column 2 of each result row to the value stored as that
     * row's type property; a code with no entry stores null.
     */
    private static HashMap typeNames;
    DatabaseObject parent;
    /**
     * All child nodes from the last successful load; null until the first load, and left unchanged
     * when a load fails.
     */
    StudioNode[] children = null;
    /**
     * Holds column 10 of the last row read, or the server date fetched in the finally block of
     * getChildren.
     */
    Date lastRefresh;
    static final StudioNodeFilterProperty[] filterProperties;
    private ObjectNodeFilter selectionFilter;
    /**
     * The subset of children that passes selectionFilter, or children itself when no filter is
     * set; the cached path of getChildren returns this.
     */
    private StudioNode[] visibleChildren;
    /**
     * Loaded on the first properties request and then shared by every instance.
     */
    static Class documentClass;
    private static String[] strings;

    static {
        // Holds thirty decoded constants; the order of the statements below fixes which index
        // holds which value, and the rest of the class refers to them by those indexes.
        String[] decoded = new String[30];
        propertyKey = unscrambleString(scrambleChars(""));
        decoded[0] = unscrambleString(scrambleChars(""));
        decoded[1] = unscrambleString(scrambleChars(""));
        decoded[2] = unscrambleString(scrambleChars(""));
        decoded[3] = unscrambleString(scrambleChars(""));
        decoded[4] = unscrambleString(scrambleChars(""));
        decoded[5] = unscrambleString(scrambleChars(""));
        decoded[6] = unscrambleString(scrambleChars(""));
        decoded[7] = unscrambleString(scrambleChars(""));
        decoded[8] = unscrambleString(scrambleChars(""));
        decoded[9] = unscrambleString(scrambleChars(""));
        decoded[10] = unscrambleString(scrambleChars(""));
        decoded[11] = unscrambleString(scrambleChars(""));
        decoded[12] = unscrambleString(scrambleChars(""));
        decoded[13] = unscrambleString(scrambleChars(""));
        decoded[14] = unscrambleString(scrambleChars(""));
        decoded[15] = unscrambleString(scrambleChars(""));
        decoded[16] = unscrambleString(scrambleChars(""));
        decoded[17] = unscrambleString(scrambleChars(""));
        decoded[18] = unscrambleString(scrambleChars(""));
        decoded[19] = unscrambleString(scrambleChars(""));
        decoded[20] = unscrambleString(scrambleChars(""));
        decoded[21] = unscrambleString(scrambleChars(""));
        decoded[22] = unscrambleString(scrambleChars(""));
        decoded[23] = unscrambleString(scrambleChars(""));
        decoded[24] = unscrambleString(scrambleChars(""));
        decoded[25] = unscrambleString(scrambleChars(""));
        decoded[26] = unscrambleString(scrambleChars(""));
        decoded[27] = unscrambleString(scrambleChars(""));
        decoded[28] = unscrambleString(scrambleChars(""));
        decoded[29] = unscrambleString(scrambleChars(""));
        strings = decoded;
        propertyNames = new String[] {
            strings[5],
            strings[13],
            strings[12],
            strings[4],
            strings[1],
            strings[3],
            strings[8],
            strings[11],
            strings[7],
        };
        typeNames = new HashMap();
        typeNames.put("", unscrambleString(scrambleChars("")));
        typeNames.put(unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")));
        typeNames.put("", unscrambleString(scrambleChars("")));
        typeNames.put(unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")));
        typeNames.put("", unscrambleString(scrambleChars("")));
        typeNames.put(unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")));
        typeNames.put(unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")));
        typeNames.put("", unscrambleString(scrambleChars("")));
        typeNames.put(unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")));
        // Three filter properties offered to the node filter, each built from three entries of the
        // decoded table.
        filterProperties = new StudioNodeFilterProperty[] {new StudioNodeFilterProperty(4, strings[24], strings[22], strings[25]),
                                                           new StudioNodeFilterProperty(4, strings[29], strings[27], strings[23]),
                                                           new StudioNodeFilterProperty(4, strings[28], strings[26], strings[26])};
    }

    /**
     * Shared setup: installs an InformixStudioNodeFilter and the property name list. A failure in
     * initializeFilter is printed and construction still completes.
     */
    private ObjectFolderNode(DatabaseAccessor dbAccessor) {
        super(dbAccessor, "", "");
        filter = new InformixStudioNodeFilter(this);
        putProperty(propertyKey, propertyNames);
        try {
            filter.initializeFilter();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries of this folder run through the parent's accessor; parent is assigned only after the
     * private constructor, including filter initialization, has finished.
     */
    public ObjectFolderNode(DatabaseObject parent) {
        this(parent.getAccessor());
        this.parent = parent;
    }

    public DatabaseObject getParent() {
        return parent;
    }

    public String getTypeDescription() {
        return strings[17];
    }

    /**
     * While SessionNode.disabled is false, refresh, properties and the three filter actions return
     * true and every other action returns false.
     */
    public boolean isActionSupported(int action) {
        int result = action;
        if (!SessionNode.disabled) {
            switch (result) {
                case ActionPool.OBJECT_REFRESH:
                case ActionPool.OBJECT_PROPERTIES:
                case ActionPool.OBJECT_SET_FILTER:
                case ActionPool.OBJECT_RESET_FILTER:
                case ActionPool.OBJECT_DISABLE_FILTER:
                    return true;
                default:
                    result = 0;
                    break;
            }
        }
        return (result & 1) != 0;
    }

    /**
     * Only the properties action has a document class; it is loaded by name from the decoded table
     * on first use and cached in the static documentClass.
     */
    public Class getDocumentClass(int action) {
        switch (action) {
            case ActionPool.OBJECT_PROPERTIES:
                if (!SessionNode.disabled && documentClass == null) {
                    documentClass = loadClass(strings[16]);
                }
                return documentClass;
        }
        return null;
    }

    /**
     * Ignores paths and depth and reloads all children from the database.
     */
    public StudioNode[] refresh(StudioNode[] paths, int depth) {
        return getChildren(true);
    }

    public boolean allowsChildren() {
        return false;
    }

    public String getCaption() {
        return strings[15];
    }

    public Icon getIcon() {
        return getIcon(0);
    }

    /**
     * Size 2 selects largeIcon and any other size selects smallIcon; both start as null.
     */
    public Icon getIcon(int size) {
        return size == 2 ? largeIcon : smallIcon;
    }

    /**
     * Counts all loaded children, not only the filtered visible ones; while SessionNode.disabled
     * is false it reports 0 before the first load.
     */
    public int getChildCount() {
        if (!SessionNode.disabled && children == null) {
            return 0;
        }
        return children.length;
    }

    public StudioNode[] getChildren(boolean refresh) {
        // Cached path: once a load has filled children, a non-refresh call returns the filtered
        // view without touching the database.
        if (!SessionNode.disabled && children != null && !refresh) {
            return visibleChildren;
        }
        // Runs the four drop statements before the four setup statements below; any failure among
        // the drops is ignored.
        dropTempObjects();
        ResultSet res = null;
        LinkedList nodeList = new LinkedList();
        // Reset so that a date from an earlier load is not reported; the finally block supplies
        // one when no row does.
        lastRefresh = null;
        try {
            // The four setup statements run in this order before the query, and any failure jumps
            // to the catch and leaves the old children in place.
            accessor.executeImmediate(strings[9]);
            accessor.executeImmediate(strings[10]);
            accessor.executeImmediate(strings[2]);
            accessor.executeImmediate(strings[6]);
            // Each row gives ten columns: 1 to 9 become properties of one ObjectNode, columns 3
            // and 5 also go to its constructor, and column 10 is a date.
            res = accessor.executeResults(strings[14]);
            readRows: {
                while (res.next()) {
                    ObjectNode objNode = new ObjectNode(accessor, res.getString(3), res.getString(5));
                    nodeList.add(objNode);
                    // Columns 1 to 5 are trimmed, so a null in any of them throws and the whole
                    // load ends in the catch; column 6 is stored as read.
                    objNode.putProperty(strings[5], res.getString(1).trim());
                    // A type code with no typeNames entry is stored as null.
                    objNode.putProperty(strings[13], typeNames.get(res.getString(2).trim()));
                    objNode.putProperty(strings[12], res.getString(3).trim());
                    objNode.putProperty(strings[4], res.getString(4).trim());
                    objNode.putProperty(strings[1], res.getString(5).trim());
                    objNode.putProperty(strings[3], res.getString(6));
                    String owner = res.getString(7);
                    if (SessionNode.disabled) {
                        break readRows;
                    }
                    // A null in column 7 is stored as null; columns 8 and 9 are trimmed without
                    // that check, so a null there ends the load in the catch.
                    objNode.putProperty(strings[8], owner != null ? owner.trim() : null);
                    objNode.putProperty(strings[11], res.getString(8).trim());
                    objNode.putProperty(strings[7], res.getString(9).trim());
                    // Each child keeps a reference back to this folder under one more property
                    // key.
                    objNode.putProperty(strings[0], this);
                    // Overwritten on each row, so the last row read wins; with three rows, the
                    // third row's column 10 is kept.
                    lastRefresh = res.getDate(10);
                }
                // children is replaced only after every row has been read, so a failure partway
                // through keeps the previous array.
                children = (StudioNode[]) nodeList.toArray(new StudioNode[nodeList.size()]);
            }
        }
        catch (Exception e) {
            // The filtered view is rebuilt from the unchanged children, yet the caller receives
            // null.
            e.printStackTrace();
            applyFilter();
            return null;
        }
        finally {
            if (SessionNode.disabled || res != null) {
                try {
                    res.close();
                }
                catch (SQLException se) {}
            }
            // While SessionNode.disabled is false, falls back to the server's current date when no
            // row supplied one, as with an empty result or a failed load.
            if (!SessionNode.disabled && lastRefresh == null) {
                lastRefresh = NodeUtils.getServerDate(accessor);
            }
            // Runs the drop statements again after every attempt, whether the load succeeded or
            // not.
            dropTempObjects();
        }
        // The filter is reapplied after each reload so visibleChildren matches the new children;
        // the full array is returned, not the filtered one.
        applyFilter();
        return children;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    // Each statement may fail (e.g. nothing to drop); failures are ignored.
    private void dropTempObjects() {
        // Each statement has its own try, so one failure does not skip the ones after it; the four
        // always run in this fixed order.
        try {
            accessor.executeImmediate(strings[21]);
        }
        catch (Exception e) {}
        try {
            accessor.executeImmediate(strings[19]);
        }
        catch (Exception e) {}
        try {
            accessor.executeImmediate(strings[20]);
        }
        catch (Exception e) {}
        try {
            accessor.executeImmediate(strings[18]);
        }
        catch (Exception e) {}
    }

    /**
     * The new filter applies at once to the already loaded children without a new query; passing
     * null shows all of them.
     */
    public void setFilter(ObjectNodeFilter filter) {
        selectionFilter = filter;
        applyFilter();
    }

    private void applyFilter() {
        if (!SessionNode.disabled && selectionFilter != null) {
            ArrayList list = new ArrayList();
            // The null check lets a filter be set before the first load, which gives an empty
            // visible list.
            for (int x = 0; children != null && x < children.length; x++) {
                StudioNode node = children[x];
                // The cast expects every child to be an ObjectNode, which holds for the children
                // built in getChildren.
                if (selectionFilter.accept((ObjectNode) node)) {
                    list.add(node);
                }
            }
            visibleChildren = (StudioNode[]) list.toArray(new StudioNode[0]);
            return;
        }
        // With no filter, the visible view is the same array object as children.
        visibleChildren = children;
    }

    /**
     * An unknown name is rethrown as the unchecked NoClassDefFoundError with the original message,
     * so callers need no catch.
     */
    static Class loadClass(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // String constants are stored XOR-encoded; this and unscrambleString decode them.
    private static char[] scrambleChars(String string) {
        // Only a one-character input is changed here, by a single XOR with a fixed key; longer
        // input passes through unchanged.
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    private static String unscrambleString(char[] string) {
        // Each character is XORed with a key picked by its position modulo 5, so the keys repeat
        // every five characters; the array passed in is changed in place.
        for (int i = 0; i < string.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 120;
                    break;
            }
            string[i] ^= key;
        }
        // Interning returns the canonical String instance, so equal decoded constants share one
        // object.
        return new String(string).intern();
    }
}
