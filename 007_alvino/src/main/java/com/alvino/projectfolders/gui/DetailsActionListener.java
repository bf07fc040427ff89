/*
 * Passes each action event to the project document it was built with, which then shows its
 * details; the event itself is not read.
 */
package com.alvino.projectfolders.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsActionListener implements ActionListener {

    private final ProjectDocument panel;

    DetailsActionListener(ProjectDocument panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.showDetails();
    }
}
