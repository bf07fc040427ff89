package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueActionListener2 implements ActionListener {
    private final SettingsPanel editor;

    ValueActionListener2(SettingsPanel paramBgColorEditor) {
        this.editor = paramBgColorEditor;
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
        this.editor.onValueAction(paramActionEvent);
    }
}
