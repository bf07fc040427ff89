package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Disposes of the dialog when an action is performed.
 */
class DialogCloseListener implements ActionListener {
    private final JDialog dialog;

    DialogCloseListener(JDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.dispose();
    }
}
