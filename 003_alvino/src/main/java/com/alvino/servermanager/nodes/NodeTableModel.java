/*
 * Table model of the script export dialog that lists the database objects among the given nodes in
 * an ID column and a caption column. After prepareRows it adds a third column with each node's
 * message. The dialog removes rows through removeSelected and fills in outcomes through
 * setNodeMessage, and messages are kept in a map keyed by node.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The nodes an action of the dialog runs on, with the outcome for each once run.
 */
class NodeTableModel extends AbstractTableModel {
    DatabaseObject[] objects;
    boolean selectedOnly;
    private final ScriptExportDialog owner;
    private final Map messages = new HashMap();
    private boolean withStatus;

    NodeTableModel(ScriptExportDialog owner, StudioNode[] nodes) {
        this.owner = owner;
        Vector list = new Vector();
        // Nodes that are not DatabaseObjects are skipped, and a null array gives an empty model.
        for (int i = 0; nodes != null && i < nodes.length; i++) {
            if (nodes[i] instanceof DatabaseObject) {
                list.add(nodes[i]);
            }
        }
        objects = (DatabaseObject[]) list.toArray(new DatabaseObject[list.size()]);
    }

    StudioNode[] getNodes() {
        return objects;
    }

    DatabaseObject[] getObjects() {
        return objects;
    }

    /** Drops the selected row of the dialog's table. */
    void removeSelected() {
        // Reads the selection straight from the dialog's table, so the dialog must have built its
        // table and sorter before this is called.
        int row = owner.table.getSelectedRow();
        if (row < 0) {
            return;
        }
        // The table may be sorted, so the view row is mapped to its model index before that object
        // is left out.
        int index = owner.sorter.modelIndex(row);
        Vector list = new Vector();
        for (int i = 0; i < objects.length; i++) {
            if (i != index) {
                list.add(objects[i]);
            }
        }
        // Rebuilding the array keeps the order of the remaining rows; for example, removing index
        // 1 of [a, b, c] gives [a, c].
        objects = (DatabaseObject[]) list.toArray(new DatabaseObject[list.size()]);
        fireTableDataChanged();
    }

    void clearAll() {
        objects = new DatabaseObject[0];
        messages.clear();
        fireTableDataChanged();
    }

    /** Adds the column that shows the outcome for each node. */
    void prepareRows() {
        withStatus = true;
        messages.clear();
        // A structure change is fired, not just a data change, because the column count goes from
        // 2 to 3.
        fireTableStructureChanged();
    }

    void setNodeMessage(StudioNode node, String message) {
        messages.put(node, message);
        fireTableDataChanged();
    }

    public int getRowCount() {
        return objects.length;
    }

    public int getColumnCount() {
        return withStatus ? 3 : 2;
    }

    public Object getValueAt(int row, int column) {
        DatabaseObject object = objects[row];
        if (column == 0) {
            return new Integer(object.getID());
        }
        if (column == 1) {
            return object.getCaption();
        }
        // Column 2 holds the node's message, or null while no message has been set for it.
        return messages.get(object);
    }
}
