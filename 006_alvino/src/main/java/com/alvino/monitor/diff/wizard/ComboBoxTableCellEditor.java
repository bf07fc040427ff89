/*
 * A combo box that is its own TableCellEditor. When editing starts it records the table and
 * selects the cell's current value. When editing stops it writes the selected item straight back
 * through table.setValueAt at the editing row and column. The listener methods are empty, so no
 * editing events reach listeners, and cancelling changes nothing.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

class ComboBoxTableCellEditor
            extends JComboBox
            implements TableCellEditor{

        // Table whose cell is being edited
        JTable table;
	private final ObjectSelectionPanel owner;

        public ComboBoxTableCellEditor(ObjectSelectionPanel osp, Object[] items){
            super(items);
	    owner = osp;
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected,
                                                     int row, int column) {
            // Kept for stopCellEditing, which fails if it runs before any edit has set this field.
            this.table = table;
            setSelectedItem(value);
            return this;
        }

        public boolean shouldSelectCell(EventObject anEvent) { return true; }

        /**
         * Always returns true, so a stop request is never refused.
         */
        public boolean stopCellEditing() {
            // Set the value of the editor in to the original cell
            table.setValueAt(getCellEditorValue(),
                             table.getEditingRow(),
                             table.getEditingColumn());
            return true;
        }

        public void cancelCellEditing() {}

        public boolean isCellEditable(EventObject anEvent) {
            return true;
        }

        public Object getCellEditorValue() {
            return getSelectedItem();
        }

        public void    addCellEditorListener(CellEditorListener l) {}
    public void    removeCellEditorListener(CellEditorListener l) {}
}
