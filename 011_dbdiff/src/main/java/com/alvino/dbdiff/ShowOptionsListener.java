/*
 * On any action, asks the panel to perform the action identified by
 * DatabaseDiffPanel.showOptionsCode; the event is not passed on.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowOptionsListener implements ActionListener {
    private final DatabaseDiffPanel owner;

    ShowOptionsListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction(DatabaseDiffPanel.showOptionsCode);
    }
}
