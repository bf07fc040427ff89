/*
 * Ignores the content of each action event and calls applyInterval with the fixed argument 4 on
 * the owning SettingsPanel.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsIntervalActionForwarder implements ActionListener {
    private final SettingsPanel owner;

    SettingsIntervalActionForwarder(SettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.applyInterval(4);
    }
}
