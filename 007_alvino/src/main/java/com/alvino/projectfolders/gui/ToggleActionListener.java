/*
 * Forwards each action event to the project document's toggle method; the event itself is not
 * examined.
 */
package com.alvino.projectfolders.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {

    private final ProjectDocument panel;

    ToggleActionListener(ProjectDocument panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.toggle();
    }
}
