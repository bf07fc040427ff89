package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
    private final ActionController owner;

    ToggleActionListener(ActionController actionController) {
        owner = actionController;
    }

    public void actionPerformed(ActionEvent e) {
        ActionController.toggle(owner, true);
    }
}
