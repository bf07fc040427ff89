/*
 * A combo-box cell editor that lets a table cell pick one of the owner ColumnPanel's columns. Each
 * time editing starts, getTableCellEditorComponent rebuilds the choices: it takes the owner's
 * columns, drops those already in the ColumnModel, appends the cell's current column last and
 * selects it. Picking an item fires StopEditingListener, whose call to stopCellEditing writes the
 * choice into the model and tells the table about that one cell. Adding and removing listeners and
 * cancelling are no-ops, so changes reach the table only through tableChanged.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

class ColumnListCellEditor extends JComboBox implements TableCellEditor {

    ColumnListCellEditor(final ColumnPanel owner, final ColumnModel tableModel) {
        super();
        this.owner = owner;
        enterListener = new StopEditingListener(this);
        this.tableModel = tableModel;
        setBorder(null);
    }

    ColumnModel tableModel;
    TEColumn selectedColumn;

    /**
     * Set in getTableCellEditorComponent and read by stopCellEditing, so they only hold the right
     * cell once an edit has begun.
     */
    int row, column;
    JTable table;
    ActionListener enterListener;

    public void addCellEditorListener(final CellEditorListener l) {
    }

    public void cancelCellEditing() {
    }

    private final ColumnPanel owner;

    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
            final int row, final int column) {
        this.row = row;
        this.column = column;
        this.table = table;
        selectedColumn = (TEColumn)value;
        // Ends whatever edit the table still has running, with the owner's source component as the
        // event source, before this editor replaces its model.
        table.editingStopped(new ChangeEvent(ColumnPanel.getSourceComponent(owner)));
        final TEColumn[] cols = tableModel.getColumns();
        final Vector v = new Vector(15, 5);
        int jstart, jend;
        for (int i = 0, loopCount = ColumnPanel.getColumns(owner).length; i < loopCount; i++) {
            v.add(ColumnPanel.getColumns(owner)[i]);
            // only columns of classification 1, 6 or 8 are offered, and only if not already in the model
            if ((ColumnPanel.getColumns(owner)[i].getColumnType().getMajorClassification() == 1
                    || ColumnPanel.getColumns(owner)[i].getColumnType().getMajorClassification() == 6
                    || ColumnPanel.getColumns(owner)[i].getColumnType().getMajorClassification() == 8)) {
                jstart = 0;
                jend = cols.length;
            } else {
                // The candidate was just added, so this branch takes it back out and leaves the
                // inner name loop with nothing to scan.
                jstart = jend = 0;
                v.remove(v.size() - 1);
            }
            for (int j = jstart; j < jend; j++) {
                final String c1 = ColumnPanel.getColumns(owner)[i].getName(), c2 = cols[j].getName();
                // A case-insensitive name match removes the last element, which is the candidate
                // just added; for example, a candidate ID is dropped when the model already holds
                // id.
                if (c1.compareToIgnoreCase(c2) == 0) {
                    v.remove(v.size() - 1);
                }
            }
        }
        // The cell's current column goes last, so selecting getItemCount() - 1 shows it as the
        // first choice.
        v.add(selectedColumn);
        // The listeners come off before setModel and setSelectedIndex and go back on afterwards,
        // so rebuilding the list does not fire stopCellEditing and the listeners are not added
        // twice.
        removeActionListener(enterListener);
        removeMouseListener(owner.mouseHandler);
        setModel(new DefaultComboBoxModel(v));
        setSelectedIndex(getItemCount() - 1);
        setRenderer(new ColumnRenderer(this));
        addActionListener(enterListener);
        addMouseListener(owner.mouseHandler);
        return this;
    }

    public boolean isCellEditable(final EventObject anEvent) {
        return true;
    }

    public void removeCellEditorListener(final CellEditorListener l) {
    }

    public boolean shouldSelectCell(final EventObject anEvent) {
        return true;
    }

    /**
     * Returns true on every path. When an item is selected, it is stored at the saved row and
     * column, and a TableModelEvent covering just that cell is sent to the table.
     */
    public boolean stopCellEditing() {
        boolean rc;
        if (getSelectedIndex() > -1) {
            final TEColumn nexCol = (TEColumn)getSelectedItem();
            if (selectedColumn.getName() == nexCol.getName()) {
                return true;
            }
        }
        rc = getSelectedIndex() > -1;
        if (rc) {
            tableModel.setValueAt(getSelectedItem(), row, column);
        }
        table.tableChanged(new TableModelEvent(tableModel, row, row, column));
        return true;
    }

    public Object getCellEditorValue() {
        return getSelectedItem();
    }
}
