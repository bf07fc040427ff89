/*
 * Renders table cells as labels, choosing by the value's type. XML database objects and plain
 * values show their text with a shared default icon. Database objects show their name with owner,
 * database and server, and their own icon. Source references pass on to the matching case, labels
 * are copied, and files show their absolute path. The border and colours depend on whether column
 * 0's class equals a class that loadClass resolves on first use and caches in a static field, and
 * on whether the row is the selection anchor.
 */
package com.alvino.datamanager.wizard;

import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamanager.SourceRef;
import com.alvino.datamanager.XmlDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ObjectTableCellRenderer extends JLabel
    implements TableCellRenderer {

    /**
     * Shared by all instances and created once in the static block.
     */
    static Border raisedBorder;
    private static Icon icon;
    /**
     * Filled on first render and then reused by every renderer and table, since the field is
     * static.
     */
    static Class columnClass;

    public ObjectTableCellRenderer() {
        super();
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value == null)
            value = "";
        // This test runs before the DatabaseObject branch, so XML objects always get the plain
        // text treatment.
        if (value instanceof XmlDatabaseObject)
            setObjectText(value);
        else if (value instanceof DatabaseObject)
            setDatabaseObject(value);
        else if (value instanceof SourceRef) {
            SourceRef sourceRef = (SourceRef) value;
            if (sourceRef.isDatabaseObject())
                setDatabaseObject(sourceRef.getDatabaseObject());
            else if (sourceRef.isFile())
                setFile(sourceRef.getFile());
            else
                setObjectText(sourceRef.getValue(""));
        } else if (value instanceof JLabel) {
            setText(((JLabel) value).getText());
            setIcon(((JLabel) value).getIcon());
        } else if (value instanceof File) {
            setText(((File) value).getAbsolutePath());
            // Files passed directly get the finish icon, while files reached through a SourceRef
            // get none (see setValue).
            setIcon(DataManagerWindow.finishIcon);
        } else
            setObjectText(value);

        // The anchor is the row where the latest selection began, so only that row is highlighted,
        // not every selected row. With no selection it is -1 and matches no row.
        int selectedRow = table.getSelectionModel().getAnchorSelectionIndex();
        if((columnClass == null? (columnClass = loadClass("")) : columnClass).equals(table.getColumnClass(0)))
            setBorder(raisedBorder);
        else
            setBorder(null);
        // Tables whose first column matches the cached class never highlight the anchor row; they
        // get the raised border instead.
        if(row == selectedRow && !(columnClass == null? (columnClass = loadClass("")) : columnClass).equals(table.getColumnClass(0))) {
            setForeground(UIManager.getColor(""));
            setBackground(UIManager.getColor(""));
        }
        else {
            setForeground(UIManager.getColor(""));
            setBackground(UIManager.getColor(""));
        }
        return this;
    }

    private void setFile(File file) {
        setValue(file.getAbsolutePath());
    }

    private void setValue(Object obj) {
        setText(obj != null ? obj.toString() : "");
        setIcon(null);
    }

    private void setObjectText(Object value) {
        setText(value.toString());
        setIcon(icon);
    }

    private void setDatabaseObject(Object value) {
        DatabaseObject object = (DatabaseObject) value;
        String owner = object.getOwner();
        String database = object.getDatabase();
        DatabaseAccessor accessor = object.getAccessor();
        // Without an accessor, owner and database are used as stored; a null owner is appended by
        // StringBuffer as the text "null".
        if (accessor != null) {
            // The accessor's database is the fallback when the object's own database is null or
            // empty.
            String databaseName = (database == null || database.length() == 0 ? accessor.getDatabase() : database);
            database = (new StringBuffer().append(databaseName).append("").append
                         (accessor.getSession().getServerName()).toString());
            // The owner is rewritten to hold the owner, database and server, which are then placed
            // after the name.
            owner = (new StringBuffer().append(owner).append("").append(database).toString());
        }
        String text = new StringBuffer().append(object.getName()).append("").append
                           (owner).append("").toString();
        setText(text);
        setIcon(((DatabaseObject) value).getIcon());
    }

    /**
     * A blank name yields Object.class. An unknown name becomes an unchecked NoClassDefFoundError,
     * so rendering code need not declare a checked exception.
     */
    static Class loadClass(String string) {
        // a blank name names no particular class
        if (string.length() == 0) return Object.class;
        try {
            return Class.forName(string);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.
                                           getMessage());
        }
    }



    static {
        // Runs once when the class loads, before any cell is rendered.
        raisedBorder = ServerStudioUtils.createRaisedBevelBorder();
        icon = IconLoader2.getIcon("");
    }
}
