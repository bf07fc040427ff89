/*
 * On each action event, calls browseFile on the owning FileSubstitutionPanel; nothing from the
 * event is passed along to it.
 */
package com.alvino.datamasking.wizard.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageListener implements ActionListener {
    private final FileSubstitutionPanel parent;

    PreviousPageListener(FileSubstitutionPanel parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.browseFile();
    }
}
