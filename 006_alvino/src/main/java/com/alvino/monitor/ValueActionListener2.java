/*
 * Passes each action event unchanged to the onValueAction method of the SettingsPanel it was built
 * with.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueActionListener2 implements ActionListener {
    private final SettingsPanel editor;

    ValueActionListener2(SettingsPanel editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        this.editor.onValueAction(event);
    }
}
