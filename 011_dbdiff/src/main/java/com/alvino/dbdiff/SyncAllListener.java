/*
 * On any action, asks the panel to perform the action identified by DatabaseDiffPanel.syncAllCode;
 * the event is not passed on.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncAllListener implements ActionListener {
    private final DatabaseDiffPanel owner;

    SyncAllListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction(DatabaseDiffPanel.syncAllCode);
    }
}
