package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {
    private final ColorComboBox editor;

    NoOpActionListener(ColorComboBox paramColorComboEditor) {
        this.editor = paramColorComboEditor;
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
    }
}
