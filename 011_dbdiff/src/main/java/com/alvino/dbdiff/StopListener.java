/*
 * On any action, asks the panel to perform the action identified by DatabaseDiffPanel.stopCode;
 * the event is not passed on.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener {
    private final DatabaseDiffPanel owner;

    StopListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction(DatabaseDiffPanel.stopCode);
    }
}
