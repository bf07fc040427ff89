/*
 * Reacts to every list selection change, including intermediate adjusting events, by calling the
 * static SettingsPanel.onSelectionChanged with the owning panel.
 */
package com.alvino.monitor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SettingsSelectionListener implements ListSelectionListener {
    private final SettingsPanel owner;

    SettingsSelectionListener(SettingsPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent event) {
        SettingsPanel.onSelectionChanged(this.owner);
    }
}
