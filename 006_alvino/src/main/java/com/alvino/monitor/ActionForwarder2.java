package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener {
    private final FocusHandler target;

    ActionForwarder2(FocusHandler paramSettingsPanel) {
        this.target = paramSettingsPanel;
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
        this.target.handleAction(paramActionEvent);
    }
}
