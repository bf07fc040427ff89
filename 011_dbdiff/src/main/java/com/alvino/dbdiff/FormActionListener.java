/*
 * Forwards every action event it receives, unchanged, to the owning ConfigPanel's onReset handler.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormActionListener implements ActionListener {
    private final ConfigPanel owner;

    FormActionListener(ConfigPanel configPanel) {
        owner = configPanel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onReset(e);
    }
}
