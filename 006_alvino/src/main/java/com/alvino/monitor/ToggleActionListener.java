package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
    private final SettingsPanel editor;

    ToggleActionListener(SettingsPanel paramBgColorEditor) {
        this.editor = paramBgColorEditor;
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
        SettingsPanel.toggle(this.editor);
    }
}
