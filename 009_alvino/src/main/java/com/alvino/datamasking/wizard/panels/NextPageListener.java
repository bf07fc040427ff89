/*
 * Action listener that hands every action event to applyValue on the FileSubstitutionPanel passed
 * in, without reading anything from the event.
 */
package com.alvino.datamasking.wizard.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {
    private final FileSubstitutionPanel parent;

    NextPageListener(FileSubstitutionPanel parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.applyValue();
    }
}
