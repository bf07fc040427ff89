/*
 * Like the compare-all listener, asks the owning DatabaseDiffPanel to performAction, here with
 * compareRowCode; the event's details are discarded.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompareRowListener implements ActionListener {
    private final DatabaseDiffPanel owner;

    CompareRowListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction(DatabaseDiffPanel.compareRowCode);
    }
}
