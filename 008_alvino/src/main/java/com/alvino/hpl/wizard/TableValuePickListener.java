/*
 * Lets a double click in a table pick the Task in column 0 of the selected row, pass it to
 * SelectorDialogs.storeIndexChoice and hide the dialog.
 */
package com.alvino.hpl.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;

import com.alvino.hpl.model.Task;

class TableValuePickListener extends MouseAdapter {
    private final JTable table;
    private final JDialog dialog;
    private final SelectorDialogs owner;

    TableValuePickListener(SelectorDialogs owner, JTable table, JDialog dialog) {
        this.owner = owner;
        this.table = table;
        this.dialog = dialog;
    }
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e == null || e.getClickCount() != 2) {
            return;
        }
        // JTable.getValueAt takes the view row from getSelectedRow and maps it to the model row
        // itself, so a sorted view still picks the right Task.
        Object selected = table
                .getValueAt(table.getSelectedRow(), 0);
        if (selected != null) {
            SelectorDialogs.storeIndexChoice(owner, (Task) selected);
            dialog.setVisible(false);
        }
    }
}
