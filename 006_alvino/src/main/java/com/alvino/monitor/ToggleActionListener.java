/*
 * Calls the static SettingsPanel.toggle with its stored panel on every action, so each listener
 * acts on exactly one panel.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
    private final SettingsPanel editor;

    ToggleActionListener(SettingsPanel editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        SettingsPanel.toggle(this.editor);
    }
}
