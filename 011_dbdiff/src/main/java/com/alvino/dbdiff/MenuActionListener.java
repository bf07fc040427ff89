/*
 * Forwards every action event it receives, unchanged, to the owning ConfigPanel's onHelp handler.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener implements ActionListener {
    private final ConfigPanel owner;

    MenuActionListener(ConfigPanel configPanel) {
        owner = configPanel;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onHelp(e);
    }
}
