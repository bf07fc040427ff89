/*
 * JTable whose editCellAt commits any edit already in progress before starting a new one. If the
 * editor refuses to stop, the new edit is refused too; on success the owner's pending state is
 * cleared. It then clears the selection, resets the owner's selected point and sends a change
 * event for the target row before normal editing begins.
 */
package com.alvino.dataeditor;

import java.awt.Point;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

class OwnedTable extends JTable {

    private final DataEditorSettings owner;

    OwnedTable(DataEditorSettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean editCellAt(int rowIndex, int columnIndex, EventObject eventObject) {
        if (getRowCount() > 0) {
            if (isEditing()) {
                // finish the current edit
                if (getEditingRow() != rowIndex) {
                    // When moving to a different row, the row being left gets a change event so it
                    // is redrawn.
                    this.tableChanged(new TableModelEvent(this.getModel(), getEditingRow(), getEditingRow(), 0, 0));
                }
                if (getCellEditor().stopCellEditing()) {
                    DataEditorSettings.clearPending(owner);
                } else {
                    return false;
                }
            }
            this.clearSelection();
            DataEditorSettings.setSelectedPoint(owner, (Point) null);
            this.tableChanged(new TableModelEvent(this.getModel(), rowIndex, rowIndex, 0, 0));
        }
        return super.editCellAt(rowIndex, columnIndex, eventObject);
    }
}
