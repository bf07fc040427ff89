/*
 * On a double click, reads column 0 of the selected table row, stores it in the owner's
 * tableChoice and hides the dialog. Single clicks and empty cells change nothing.
 */
package com.alvino.hpl.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;

import com.alvino.hpl.model.DbRecord;

class RowPickListener extends MouseAdapter {
    private final JTable table;
    private final JDialog dialog;
    private final SelectorDialogs owner;

    RowPickListener(SelectorDialogs owner, JTable table, JDialog dialog) {
        this.owner = owner;
        this.table = table;
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent event) {
        if (event != null && event.getClickCount() == 2) {
            Object item = table.getValueAt(table.getSelectedRow(), 0);
            if (item != null) {
                // The value is cast, so column 0 must hold DbRecord values; any other type throws
                // ClassCastException.
                owner.tableChoice = (DbRecord) item;
                dialog.setVisible(false);
            }
        }
    }
}
