/*
 * Wraps a database object together with its parsed SQL node and a list of child parsed nodes,
 * passing most queries on to the wrapped object. The constructor builds a display caption,
 * qualified by owner and database whenever these differ from the accessor's current user and
 * database. A customized flag switches icons to resources from this class's loader and limits
 * enabled actions to the two search actions. Ordering compares the parsed nodes, so sorted
 * wrappers follow the parser's own order.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.sqlparse.SqlNode2;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *  This class is a wrapper for the DatabaseObject adding some extra properties like implementing Comparable,
 *  custom actions and custom captions.
 */
public class DatabaseObjectWrapper extends BasicDatabaseObject implements Comparable {

    /**
     * The wrapped object; captions, specifications, tooltips, icons and actions are taken from it
     * unless the customized flag overrides them.
     */
    DatabaseObject object;
    /**
     * Parsed SQL node for this object; compareTo orders wrappers by it, so it must be set on every
     * wrapper that gets sorted.
     */
    SqlNode2 parsed;
    /**
     * Raw Vector of children; childAt casts each entry to SqlNode2, so only SqlNode2 values may be
     * added.
     */
    Vector children;
    /**
     * When true, getIcon uses the class's own icons and isActionEnabled allows only the two search
     * actions.
     */
    boolean customized;
    /**
     * Caption returned by getCaption instead of the object's own, possibly qualified in the
     * constructor.
     */
    String displayCaption;
    String tag;
    /**
     * Icons shared by all wrappers, loaded on the first customized request and kept; a failed load
     * leaves null, so the load is tried again on the next call.
     */
    private static Icon tableIcon;
    private static Icon procedureIcon;
    private static Icon triggerIcon;

    /**
     * The accessor argument supplies the current user name and database that decide qualification,
     * while the super call uses the object's own accessor.
     */
    public DatabaseObjectWrapper(DatabaseObject object, SqlNode2 parsed, DatabaseAccessor accessor, SqlNode2 children[]) {
        super(object.getAccessor(), object.getOwner(), object.getName());
        this.object = object;
        this.parsed = parsed;
        displayCaption = object.getCaption();
        // An empty vector is created even without children, so childCount and addChild never meet
        // a null list.
        this.children = new Vector(0);
        if (children != null) {
            this.children.addAll(Arrays.asList(children));
        }
        // An absent owner or one equal to the accessor's user, ignoring case, gets no owner
        // prefix; then only a differing database is put in front.
        if (object.getOwner() == null || object.getOwner().equalsIgnoreCase(accessor.getUserName())) {
            if (object.getDatabase() == null || object.getDatabase().equalsIgnoreCase(accessor.getDatabase())) {
                return;
            }
            displayCaption = (new StringBuffer()).append(object.getDatabase()).append("").append(displayCaption).toString();
            return;
        }
        // Owner differs: the owner goes first, and a differing database is then put in front of
        // that, e.g. owner OWN and database DB2 against current DB1 gives DB2, then OWN, then the
        // caption.
        displayCaption = (new StringBuffer()).append(object.getOwner()).append("").append(displayCaption).toString();
        if (object.getDatabase() == null || object.getDatabase().equalsIgnoreCase(accessor.getDatabase())) {
            return;
        }
        displayCaption = (new StringBuffer()).append(object.getDatabase()).append("").append(displayCaption).toString();
    }

    int childCount() {
        return children.size();
    }

    SqlNode2 childAt(int index) {
        return (SqlNode2) children.get(index);
    }

    void addChild(SqlNode2 parsed) {
        children.add(parsed);
    }

    public String getTypeDescription() {
        return object.getTypeDescription();
    }

    public DatabaseObject getObject() {
        return object;
    }

    public SqlNode2 getParsed() {
        return parsed;
    }

    String getTag() {
        return tag;
    }

    /**
     * Returns 0 when object is null instead of delegating.
     */
    public int getType() {
        return object != null ? object.getType() : 0;
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String s) {
        // Each character is XORed with a key chosen by its position modulo five, so the same five
        // values repeat along the string and applying the routine twice gives back the input.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Looks the resource up through this class's loader; any exception while building the icon
     * yields null.
     */
    private Icon loadIcon(String s) {
        try {
            return new ImageIcon(getClass().getClassLoader().getResource(s));
        } catch (Exception ignored) {
        }
        return null;
    }

    public Icon getIcon(int iconType) {
        if (!customized) {
            return object.getIcon(iconType);
        } else {
            // Only tables, procedures and triggers have customized icons; every other type gets
            // null.
            switch (object.getType()) {
                case DatabaseObject.TABLE:
                    return tableIcon == null ? (tableIcon = loadIcon(decodeString(""))) : tableIcon;

                case DatabaseObject.PROCEDURE:
                    return procedureIcon == null ? (procedureIcon = loadIcon(decodeString(""))) : procedureIcon;

                case DatabaseObject.TRIGGER:
                    return triggerIcon == null ? (triggerIcon = loadIcon(decodeString(""))) : triggerIcon;
            }
            return null;
        }
    }

    public String getSpecification() {
        return object.getSpecification();
    }

    public String getCaption() {
        return displayCaption;
    }

    public String getTooltip() {
        return object.getTooltip();
    }

    public boolean isCustomized() {
        return customized;
    }

    public void setCustomized(boolean flag) {
        customized = flag;
    }

    public StudioAction[] getCustomActions() {
        if (object != null) {
            return object.getCustomActions();
        } else {
            return super.getCustomActions();
        }
    }

    public boolean isActionSupported(int action) {
        if (object != null) {
            return object.isActionSupported(action);
        } else {
            return super.isActionSupported(action);
        }
    }

    public boolean isActionEnabled(int action) {
        // Customized wrappers enable exactly the automatic and interactive database-search
        // actions, regardless of the wrapped object.
        if (customized) {
            return action == Module.DBSEARCH_AUTOMATIC || action == Module.DBSEARCH_INTERACTIVE;
        } else if (object != null) {
            return object.isActionEnabled(action);
        } else {
            return super.isActionEnabled(action);
        }
    }

    public int performCustomAction(CustomActionEvent event) {
        if (object != null) {
            return object.performCustomAction(event);
        } else {
            return super.performCustomAction(event);
        }
    }

    public int compareTo(Object other) {
        // Ordering is handed to the parsed nodes; passing anything but a DatabaseObjectWrapper
        // throws ClassCastException.
        return parsed.compareTo(((DatabaseObjectWrapper) other).parsed);
    }
}
