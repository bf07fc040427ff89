package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener implements ActionListener {
    private final EventController owner;

    ControllerActionListener(EventController owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.onAction(event);
    }
}
