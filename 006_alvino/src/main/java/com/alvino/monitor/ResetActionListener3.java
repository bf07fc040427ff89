package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener3 implements ActionListener {
    private final SettingsPanel editor;

    ResetActionListener3(SettingsPanel paramBgColorEditor) {
        this.editor = paramBgColorEditor;
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
        this.editor.state = -1988;
    }
}
