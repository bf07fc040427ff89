/*
 * Turns each action event into a call to open() on the project dialog it was created for, ignoring
 * the event details.
 */
package com.alvino.projectfolders.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {

    private final ProjectDialog dialog;

    OpenActionListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.open();
    }
}
