/*
 * The constructor builds a DatabasePanel for the two accessors and wires both the close button and
 * the Escape key to onAction. showDialog shows the dialog and, once setVisible returns, reads
 * confirmedResults from the panel's ResultsModel. onAction nulls that field before disposing, so
 * closing yields null while a confirmation made in the panel leaves the pairs in place.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * The dialog of the comparison of two databases: their panel, closed by its
 * button or the escape key; the pairs it confirmed are its result.
 */
class DatabaseCompareDialog extends SSJEDialog {
    final DatabasePanel panel;
    JButton closeButton = new JButton("");

    DatabaseCompareDialog(DatabaseAccessor source, DatabaseAccessor target) {
        super(StudioApplication.getCurrentFrame(), StudioApplication.getTitle(), true);
        panel = new DatabasePanel(this, source, target);
        closeButton.addActionListener(new CloseButtonListener(this));
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds the focus.
        getRootPane().registerKeyboardAction(new KeyActionListener(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        // A null component centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /** Shows the dialog; the pairs it confirmed, or null. */
    static DiffRecord[] showDialog(DatabaseAccessor source, DatabaseAccessor target) {
        DatabaseCompareDialog dialog = new DatabaseCompareDialog(source, target);
        dialog.setVisible(true);
        return dialog.panel.results.confirmedResults;
    }

    void onAction(ActionEvent e) {
        panel.results.confirmedResults = null;
        dispose();
    }

    /**
     * Escape behaves exactly like the close button, discarding any confirmed pairs.
     */
    void handleKey(ActionEvent e) {
        onAction(e);
    }
}
