/*
 * Passes each action event straight to the owning SettingsPanel's onAction, which decides what the
 * event means.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigActionListener implements ActionListener {
    private final SettingsPanel owner;

    ConfigActionListener(SettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.onAction(event);
    }
}
