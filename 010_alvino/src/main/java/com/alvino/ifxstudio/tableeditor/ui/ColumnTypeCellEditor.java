/*
 * A combo-box cell editor for column 1 of a table. It offers only the metadata columns whose type
 * the owner ButtonPanel judges the same as the type of the TEColumn in column 0 of the edited row.
 * getTableCellEditorComponent builds that filtered list and preselects the entry whose name
 * matches the cell value. Picking an item triggers StopEditingActionListener, and stopCellEditing
 * then writes the chosen TEColumn into column 1 and refreshes the whole table.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.awt.Component;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

class ColumnTypeCellEditor extends JComboBox implements TableCellEditor {
    ColumnTypeCellEditor(final ButtonPanel owner, final TETableMetaData metaData, final TEColumn[] columns) {
        super();
        this.owner = owner;
        // Starts at -1 so that stopCellEditing writes nothing before an edit has begun.
        row = -1;
        this.metaData = metaData;
        this.columns = columns;
    }

    TETableMetaData metaData;
    TEColumn[] columns;
    int row;
    JTable table;
    private final ButtonPanel owner;

    public void addCellEditorListener(final CellEditorListener l) {
    }

    public void cancelCellEditing() {
    }

    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
            final int row, final int column) {
        table.getRowCount();
        final Vector vec = new Vector(10, 5);
        final TEColumn[] cols = metaData.getColumnList();
        int selIdx = -1;
        this.table = table;
        this.row = row;
        // Column 0 of the row must hold a TEColumn; its type decides which metadata columns are
        // offered.
        TEColumn tecol = (TEColumn)table.getValueAt(row, 0);
        for (int mno = 0, loopCount = cols.length; mno < loopCount; mno++) {
            boolean canscroll;
            canscroll = owner.isSameType(cols[mno].getColumnType(), tecol.getColumnType());
            if (canscroll) {
                vec.add(cols[mno]);
                String sss;
                if (value instanceof TEColumn) {
                    sss = ((TEColumn)value).getName();
                } else {
                    sss = value.toString();
                }
                // selIdx counts positions in vec, not in cols. If cols 0 and 2 pass the type check
                // and col 2 matches by name, selIdx is 1.
                if (cols[mno].getName().equals(sss)) {
                    selIdx = vec.size() - 1;
                }
            }
        }
        setModel(new DefaultComboBoxModel(vec));
        // With no name match, the selection stays as DefaultComboBoxModel set it, which is the
        // first element when the list is not empty.
        if (selIdx > -1) {
            setSelectedIndex(selIdx);
        }
        setRenderer(new ColumnListCellRenderer(this));
        addActionListener(new StopEditingActionListener(this));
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
     * Always returns true. It writes nothing when no edit has begun, nothing is selected, or the
     * owner's placeholder is selected.
     */
    public boolean stopCellEditing() {
        if (row < 0) {
            return true;
        }
        Object o = getSelectedItem();
        if (o == null) {
            return true;
        }
        if (o.equals(owner.placeholder)) {
            return true;
        }

        table.setValueAt(((TEColumn)getSelectedItem()), row, 1);
        table.tableChanged(new TableModelEvent(table.getModel()));
        return true;
    }

    public Object getCellEditorValue() {
        return getSelectedItem();
    }

    /**
     * A static accessor that gives other classes in the package the private owner.
     */
    static ButtonPanel getOwner(final ColumnTypeCellEditor editor) {
        return editor.owner;
    }
}
