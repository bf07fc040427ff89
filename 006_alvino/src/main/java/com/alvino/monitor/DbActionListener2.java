package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DbActionListener2 implements ActionListener {
    Controller handler;

    DbActionListener2(Controller paramAlertController) {
        this.handler = paramAlertController;
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
        this.handler.onAction(paramActionEvent);
    }
}
