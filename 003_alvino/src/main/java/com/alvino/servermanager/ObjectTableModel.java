/*
 * A table model with two sources: an array of nodes shown as caption and type description, or rows
 * read from a ResultSet under the result's column names. The rows vector decides which source is
 * used. It stays null until setMetaData or setData runs, and while it is null every size and value
 * comes from nodes. The model can also write its rows to a bar-separated text file. It can build a
 * popup of the selected node's custom actions, mapping the view row through a TableSorter when the
 * table's model is one.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.servermanager.utils.ObjectDefinition;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The rows of a server manager table: either the nodes of a folder, or the
 * rows a definition's query read.
 */
class ObjectTableModel extends AbstractTableModel {
    /**
     * Kept non-null by setNodes, which turns a null array into an empty one.
     */
    StudioNode[] nodes = new StudioNode[0];
    ObjectDefinition definition;
    protected final Object owner;
    protected final JTable table;
    /**
     * Filled only by setMetaData, together with rows.
     */
    private String[] columns;
    private Vector rows;

    ObjectTableModel(Object owner, JTable table) {
        this.owner = owner;
        this.table = table;
    }

    void setNodes(StudioNode[] nodes) {
        this.nodes = nodes == null ? new StudioNode[0] : nodes;
        fireTableDataChanged();
    }

    /**
     * Removes by identity rather than equals, drops every occurrence, and fires a full data change
     * through setNodes.
     */
    void removeNode(DatabaseObject node) {
        Vector kept = new Vector();
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] != node) {
                kept.add(nodes[i]);
            }
        }
        setNodes((StudioNode[]) kept.toArray(new StudioNode[kept.size()]));
    }

    void setMetaData(ResultSetMetaData metaData) throws SQLException {
        // Creating rows here switches the model to result mode, empty until data is added.
        rows = new Vector();
        if (metaData == null) {
            columns = new String[0];
        } else {
            // JDBC columns count from 1, so model column i takes name i + 1. Null metadata gives
            // zero columns.
            columns = new String[metaData.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = metaData.getColumnName(i + 1);
            }
        }
        // Fires a structure change because the column count and names may differ from the previous
        // content.
        fireTableStructureChanged();
    }

    /** Reads all rows of the result of a definition's query. */
    void setData(ResultSet rs, ObjectDefinition definition) throws SQLException {
        this.definition = definition;
        // Metadata comes first so that columns and an empty rows vector exist before the loop. An
        // exception from the result set reaches the caller; rows read up to that point stay in the
        // vector.
        setMetaData(rs.getMetaData());
        while (rs.next()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = rs.getObject(i + 1);
            }
            rows.add(row);
        }
        fireTableDataChanged();
    }

    /** Writes the rows to a file, one a line, the values ended by a bar as an unload does. */
    void exportToFile(File file) {
        PrintWriter out;
        try {
            // A file that cannot be opened shows the error in a dialog, and nothing is written.
            out = new PrintWriter(new FileWriter(file));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        try {
            for (int r = 0; r < getRowCount(); r++) {
                StringBuffer line = new StringBuffer();
                for (int c = 0; c < getColumnCount(); c++) {
                    Object value = getValueAt(r, c);
                    // Nulls become empty text and values are trimmed. Every value, the last one
                    // included, is followed by a bar, so the values a, null, b are written as
                    // a||b|.
                    line.append(value == null ? "" : value.toString().trim()).append('|');
                }
                out.println(line);
            }
        } finally {
            // The writer is closed even if a value's toString throws.
            out.close();
        }
    }

    JPopupMenu getPopupMenu() {
        return createPopupMenu();
    }

    /** A menu of the custom actions of the node in the selected row. */
    JPopupMenu createPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        // With no table the row is -1, so the menu stays empty.
        int row = table == null ? -1 : table.getSelectedRow();
        if (row >= 0 && table.getModel() instanceof TableSorter) {
            row = ((TableSorter) table.getModel()).modelIndex(row);
        }
        // Actions are added only in node mode and for a row inside the nodes array; in result mode
        // the menu is always empty.
        StudioAction[] actions = rows == null && row >= 0 && row < nodes.length ? nodes[row].getCustomActions() : null;
        for (int i = 0; actions != null && i < actions.length; i++) {
            menu.add(actions[i].toMenuItem());
        }
        return menu;
    }

    public int getRowCount() {
        return rows != null ? rows.size() : nodes.length;
    }

    public int getColumnCount() {
        return rows != null ? columns.length : 2;
    }

    public String getColumnName(int column) {
        // In node mode the column names are AbstractTableModel's defaults, the spreadsheet letters
        // A and B.
        return rows != null ? columns[column] : super.getColumnName(column);
    }

    public Object getValueAt(int row, int column) {
        if (rows != null) {
            return ((Object[]) rows.elementAt(row))[column];
        }
        StudioNode node = nodes[row];
        if (column == 0) {
            return node.getCaption();
        }
        // Nodes that are not database objects leave the type column empty.
        return node instanceof DatabaseObject ? ((DatabaseObject) node).getTypeDescription() : null;
    }
}
