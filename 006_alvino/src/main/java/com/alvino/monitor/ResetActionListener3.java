/*
 * On each action writes the fixed value -1988 directly into its SettingsPanel's state field,
 * without reading the event.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener3 implements ActionListener {
    private final SettingsPanel editor;

    ResetActionListener3(SettingsPanel editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent event) {
        this.editor.state = -1988;
    }
}
