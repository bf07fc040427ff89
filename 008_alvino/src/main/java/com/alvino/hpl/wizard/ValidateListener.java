/*
 * Passes the current row and the panel's enclosing Frame to DialogWindow.validate. A false result
 * leaves the view untouched, and a true one calls refreshViewOf.
 */
package com.alvino.hpl.wizard;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

// Opens the dialog and refreshes the view when it reports a change
class ValidateListener implements ActionListener {

    private final ColumnSelectionPage panel;

    ValidateListener(ColumnSelectionPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // The window ancestor is cast to Frame, so it must be one.
        boolean updated = DialogWindow.validate(
                (Frame) SwingUtilities.getWindowAncestor(panel),
                ColumnSelectionPage.currentRowOf(panel));
        if (updated) ColumnSelectionPage.refreshViewOf(panel);
    }
}
