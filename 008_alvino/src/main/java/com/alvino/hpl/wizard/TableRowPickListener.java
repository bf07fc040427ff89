/*
 * Lets a double click in a table pick the TableDefinition in column 0 of the selected row, store
 * it in the owner's memberChoice and hide the dialog.
 */
package com.alvino.hpl.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;

import com.alvino.hpl.model.TableDefinition;

class TableRowPickListener extends MouseAdapter {
    private final JTable table;
    private final JDialog dialog;
    private final SelectorDialogs owner;

    TableRowPickListener(SelectorDialogs owner, JTable table, JDialog dialog) {
        this.owner = owner;
        this.table = table;
        this.dialog = dialog;
    }
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e == null || e.getClickCount() != 2) { // only double click
            return;
        }
        // JTable.getValueAt takes the view row from getSelectedRow and maps it to the model row
        // itself, so sorting does not change which object is picked.
        Object selected = table
                .getValueAt(table.getSelectedRow(), 0);
        if (selected != null) {
            owner.memberChoice = (TableDefinition) selected;
            dialog.setVisible(false);
        }
    }
}
