package com.alvino.refanalyzer;

import static com.alvino.refanalyzer.AnalyzerFlags.legacyMode;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.sqlparse.SqlNode;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class represents a database object that is currently being
 * analyzed by the reference analyzer module.
 */
public class AnalyzedObject extends BasicDatabaseObject implements Comparable {

    /**
     * Creates an instance of AnalyzedObject.
     *
     * @param _wrapped    Wrapped database object.
     * @param _sqlObject  SQL object to associate with this item.
     * @param _accessor   Database accessor currently being used.
     * @param referenced  Objects referenced by this object.
     */
    public AnalyzedObject(DatabaseObject _wrapped, SqlNode _sqlObject,
                          DatabaseAccessor _accessor, SqlNode[] referenced) {
        super(_wrapped.getAccessor(), _wrapped.getOwner(), _wrapped.getName());

        wrapped = _wrapped;
        sqlObject = _sqlObject;

        caption = _wrapped.getCaption();

        if (!legacyMode) {
            children = new Vector(0);

            if (referenced != null) {
                children.addAll(Arrays.asList(referenced));
            }
        }

        // Add potential owner and database prefixes to caption.

        String owner = legacyMode ? getOwner() : _wrapped.getOwner();

        if (!legacyMode) {
            if (owner != null) {
                owner = _wrapped.getOwner();

                if (!legacyMode) {
                    if (!owner.equalsIgnoreCase(_accessor.getUserName()))
                        caption = _wrapped.getOwner() + "" +
                                caption;

                    owner = _wrapped.getDatabase();
                }
            } else {
                owner = _wrapped.getDatabase();
            }
        }

        if (!legacyMode) {
            if (owner == null) {
                return;
            }

            owner = _wrapped.getDatabase();
        }

        if (!owner.equalsIgnoreCase(_accessor.getDatabase())) {
            caption = _wrapped.getDatabase() + "" + caption;
        }
    }

    /**
     * Returns number of items referenced by this object.
     *
     * @return an <code>int</code> value.
     */
    int getChildCount() {
        return children.size();
    }

    /**
     * Returns a specific child.
     *
     * @param i Index of desired child.
     * @return a SqlNode value.
     */
    SqlNode getChild(int i) {
        return (SqlNode) children.get(i);
    }

    /**
     * Adds a child to this object.
     *
     * @param sqlObject SqlNode to add.
     */
    void addChild(SqlNode sqlObject) {
        children.add(sqlObject);
    }

    /**
     * Returns object family name.
     *
     * @return a String value.
     */
    public String getTypeDescription() {
        return wrapped.getTypeDescription();
    }

    /**
     * Returns the wrapped object.
     *
     * @return a DatabaseObject value.
     */
    public DatabaseObject getWrapped() {
        return wrapped;
    }

    /**
     * Returns SQL object associated with this item.
     *
     * @return a SqlNode value.
     */
    public SqlNode getSqlObject() {
        return sqlObject;
    }

    /**
     * Returns generic label.
     *
     * @return a String value.
     */
    String getLabel() {
        return label;
    }

    public int compareTo(Object o) {
        return sqlObject.compareTo(((AnalyzedObject) o).sqlObject);
    }

    /**
     * Returns type of this object.
     *
     * @return an <code>int</code> value.
     */
    public int getType() {
        return !legacyMode && wrapped == null ? 0 : wrapped.getType();
    }

    /**
     * Returns the icon of the wrapped object, or a type-specific icon
     * while this item is selected.
     *
     * @param _width _width
     * @return an Icon value.
     */
    public Icon getIcon(int _width) {
        int iconType = selected ? 1 : 0;

        if (!legacyMode) {
            if (iconType == 0) {
                return wrapped.getIcon(_width);
            }
            iconType = wrapped.getType();
        }

        if (iconType == 1) {
            if (!legacyMode && typeOneIcon == null) {
                typeOneIcon = loadIcon(iconPaths[1]);
            }

            return typeOneIcon;
        } else if (iconType == 2) {
            if (!legacyMode && typeTwoIcon == null) {
                typeTwoIcon = loadIcon(iconPaths[0]);
            }

            return typeTwoIcon;
        } else if (iconType == 3) {
            if (!legacyMode && typeThreeIcon == null) {
                typeThreeIcon = loadIcon(iconPaths[2]);
            }

            return typeThreeIcon;
        } else {
            return null;
        }
    }

    /**
     * Loads an icon from the class path.
     *
     * @param path path
     * @return the icon, or null if it cannot be loaded.
     */
    private Icon loadIcon(String path) {
        try {
            return new ImageIcon(getClass().getClassLoader()
                    .getResource(path));
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Returns object formal name.
     *
     * @return a String value.
     */
    public String getSpecification() {
        return wrapped.getSpecification();
    }

    /**
     * Returns the caption of this object.
     *
     * @return a String value.
     */
    public String getCaption() {
        return caption;
    }

    /**
     * Returns the tooltip of the wrapped object.
     *
     * @return a String value.
     */
    public String getTooltip() {
        return wrapped.getTooltip();
    }

    /**
     * Queries for selection state of this item.
     *
     * @return a <B>boolean</b> value.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Selects or deselects this item.
     *
     * @param _selected New selection flag.
     */
    public void setSelected(boolean _selected) {
        selected = _selected;
    }

    /**
     * Returns custom actions available for this object.
     *
     * @return a StudioAction[] value.
     */
    public StudioAction[] getCustomActions() {
        return legacyMode ? super.getCustomActions()
                : wrapped != null ? wrapped.getCustomActions()
                : super.getCustomActions();
    }

    public boolean isActionSupported(int actionID) {
        return legacyMode ? super.isActionSupported(actionID)
                : wrapped != null ? wrapped.isActionSupported(actionID)
                : super.isActionSupported(actionID);
    }

    public boolean isActionEnabled(int actionID) {
        if (legacyMode || !selected) {
            return legacyMode ? wrapped.isActionEnabled(actionID)
                    : wrapped != null ? wrapped.isActionEnabled(actionID)
                    : super.isActionEnabled(actionID);
        } else {
            return (actionID == Module.DBSEARCH_AUTOMATIC) ||
                    (actionID == Module.DBSEARCH_INTERACTIVE);
        }
    }

    public int performCustomAction(CustomActionEvent ev) {
        return legacyMode ? super.performCustomAction(ev)
                : wrapped != null ? wrapped.performCustomAction(ev)
                : super.performCustomAction(ev);
    }

    /** Generic label. */
    String label;

    /** Wrapped database object. */
    DatabaseObject wrapped;

    /** SqlNode associated with an AnalyzedObject instance. */
    SqlNode sqlObject;

    /** Type-1 icon. */
    private static Icon typeOneIcon;

    /** Type-2 icon. */
    private static Icon typeTwoIcon;

    /** Type-3 icon. */
    private static Icon typeThreeIcon;

    /** List of referenced objects. */
    Vector children;

    /** Flag indicating if this node is currently selected. */
    boolean selected;

    /** Caption. */
    String caption;

    private static String[] iconPaths;
    static {
        String[] str = new String[3];
        char[] chars = "".toCharArray();
        char[] c = chars;
        for (int i = 0, j = chars.length; j > i; i++) {
            c[i] = (char) (c[i] ^ ((i % 5 == 0)?67:(i % 5 == 1)?53:(i % 5 == 2)?104:(i % 5 == 3)?76:68));
        }
        str[0] = new String(c).intern();
        chars = "".toCharArray();
        c = chars;
        for (int i = 0, j = chars.length; j > i; i++) {
            c[i] = (char) (c[i] ^ ((i % 5 == 0)?67:(i % 5 == 1)?53:(i % 5 == 2)?104:(i % 5 == 3)?76:68));
        }
        str[1] = new String(c).intern();
        chars = "".toCharArray();
        c = chars;
        for (int i = 0, j = chars.length; j > i; i++) {
            c[i] = (char) (c[i] ^ ((i % 5 == 0)?67:(i % 5 == 1)?53:(i % 5 == 2)?104:(i % 5 == 3)?76:68));
        }
        str[2] = new String(c).intern();
        iconPaths = str;
    }
}
