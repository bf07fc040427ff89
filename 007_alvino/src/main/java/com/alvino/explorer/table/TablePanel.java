/*
 * Lists the DatabaseObject children of a folder node in a JTable. The inner model reads the
 * columns and objects arrays live. loadObject fills the tool bar with the node's custom actions
 * and then calls refresh. refresh reads the children anew, drops entries that are not
 * DatabaseObjects, re-applies the current sort and tells the table. A TableController handles
 * mouse input on the rows, opening objects and building the popup of the first selected object's
 * actions. A ColumnMouseHandler sorts by the clicked header through sortBy. handlePrimaryAction
 * runs a folder action, handleSecondaryAction runs an object action on each selected object, and a
 * nonzero result from either triggers a refresh.
 */
package com.alvino.explorer.table;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.AbstractTableModel;

/**
 * The document of a table folder: its objects in a table, one column a property.
 * The folder's own actions stand in the tool bar, those of the selected objects
 * in the popup menu.
 */
public class TablePanel extends PanelDocument {
    /**
     * The widths 200 and 100 become the preferred widths of the table's two columns in the
     * constructor.
     */
    private TableColumn[] columns = {new ObjectColumn("", 200), new OwnerColumn("", 100)};
    /**
     * Starts empty, so the table has zero rows before the first load.
     */
    private DatabaseObject[] objects = new DatabaseObject[0];
    /**
     * -1 means unsorted, and sort then leaves the order as the node gave it.
     */
    private int sortColumn = -1;
    private boolean descending;
    private final ObjectTableModel model = new ObjectTableModel();
    private final JTable table = new JTable(model);
    private final JToolBar toolBar = new JToolBar();

    public TablePanel() {
        setLayout(new BorderLayout());
        toolBar.setFloatable(false);
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        // Relies on the JTable having built one view column per entry of columns, in the same
        // order, from the model.
        for (int i = 0; i < columns.length; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(columns[i].getWidth());
            // Columns without their own renderer keep the table's default one.
            if (columns[i].getRenderer() != null) {
                table.getColumnModel().getColumn(i).setCellRenderer(columns[i].getRenderer());
            }
        }
        // Neither helper is stored; each stays alive through the listener it registers.
        new TableController(this, table);
        new ColumnMouseHandler(this, table.getTableHeader());
    }

    public void loadObject(StudioNode node, int nodeIndex) throws Exception {
        super.loadObject(node, nodeIndex);
        // Clearing first keeps a reload from stacking a second set of buttons.
        toolBar.removeAll();
        StudioAction[] actions = node.getCustomActions();
        // Null actions leave the tool bar empty.
        for (int i = 0; actions != null && i < actions.length; i++) {
            JButton button = actions[i].toButton();
            button.addActionListener(new PrimaryActionListener(this));
            toolBar.add(button);
        }
        refresh();
    }

    /** Reads the objects of the folder anew. */
    public void refresh() {
        StudioNode node = getNode();
        // Passing true makes the folder nodes read their children again instead of returning the
        // cached array.
        StudioNode[] children = node == null ? null : node.getChildren(true);
        ArrayList list = new ArrayList();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i] instanceof DatabaseObject) {
                list.add(children[i]);
            }
        }
        objects = (DatabaseObject[]) list.toArray(new DatabaseObject[0]);
        // Sorting before the event means the table redraws once, already in order.
        sort();
        model.fireTableDataChanged();
    }

    DatabaseObject getObjectAt(int row) {
        // Any row outside the array, including -1 from rowAtPoint, gives null.
        return row >= 0 && row < objects.length ? objects[row] : null;
    }

    DatabaseObject[] getSelectedObjects() {
        int[] rows = table.getSelectedRows();
        DatabaseObject[] selected = new DatabaseObject[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // View row indexes serve directly as indexes into objects, so the view order must
            // match the array.
            selected[i] = objects[rows[i]];
        }
        return selected;
    }

    void openObject(DatabaseObject object) {
        // Falls back to the application's current workspace when the panel has none.
        StudioWorkspace workspace = getWorkspace() != null ? getWorkspace() : StudioApplication.getCurrentWorkspace();
        workspace.invokeObjectEditor(object, 0);
    }

    /** The actions of the first selected object, for the popup menu. */
    JPopupMenu createPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        DatabaseObject[] selected = getSelectedObjects();
        // Only the first selected object's actions are offered; with no selection the menu stays
        // empty.
        StudioAction[] actions = selected.length == 0 ? null : selected[0].getCustomActions();
        for (int i = 0; actions != null && i < actions.length; i++) {
            JMenuItem item = actions[i].toMenuItem();
            item.addActionListener(new SecondaryActionListener(this));
            menu.add(item);
        }
        return menu;
    }

    /** Performs an action of the folder on the folder. */
    void handlePrimaryAction(StudioAction action) {
        // A nonzero result from the folder's action triggers a refresh.
        if (getNode().performCustomAction(new CustomActionEvent(null, action)) != 0) {
            refresh();
        }
    }

    /** Performs an action of the selected objects on each of them. */
    void handleSecondaryAction(StudioAction action) {
        DatabaseObject[] selected = getSelectedObjects();
        int done = 0;
        for (int i = 0; i < selected.length; i++) {
            // OR-ing the results refreshes once if any object reports a change: results 0, 1, 0
            // give 1.
            done |= selected[i].performCustomAction(new CustomActionEvent(null, action));
        }
        if (done != 0) {
            refresh();
        }
    }

    void sortBy(int column) {
        // Clicking the same column again flips the order, and a new column starts ascending. For
        // example, sortBy(0) from -1 sorts ascending, sortBy(0) again sorts descending, and
        // sortBy(1) then sorts ascending.
        descending = column == sortColumn && !descending;
        sortColumn = column;
        sort();
        model.fireTableDataChanged();
    }

    private void sort() {
        if (sortColumn < 0) {
            return;
        }
        final TableColumn column = columns[sortColumn];
        // Arrays.sort keeps equal rows in their previous order, so ties stay stable across
        // re-sorts.
        Arrays.sort(objects, new Comparator() {
            public int compare(Object a, Object b) {
                // Cells compare as text, ignoring case; String.valueOf turns a null cell into
                // "null".
                String x = String.valueOf(column.getCellValue((DatabaseObject) a));
                String y = String.valueOf(column.getCellValue((DatabaseObject) b));
                // Descending order only swaps the two arguments.
                return descending ? y.compareToIgnoreCase(x) : x.compareToIgnoreCase(y);
            }
        });
    }

    /**
     * Reads the enclosing fields on each call, so replacing objects and firing a change is enough
     * to update the view.
     */
    private class ObjectTableModel extends AbstractTableModel {
        public int getRowCount() {
            return objects.length;
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column].getName();
        }

        public Object getValueAt(int row, int column) {
            return columns[column].getValue(objects[row]);
        }
    }
}
