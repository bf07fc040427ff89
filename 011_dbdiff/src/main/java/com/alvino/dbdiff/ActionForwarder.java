/*
 * Forwards every action event it receives, unchanged, to the owning ConfigPanel's onConfirm
 * handler.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    private final ConfigPanel owner;

    ActionForwarder(ConfigPanel configPanel) {
        owner = configPanel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onConfirm(e);
    }
}
