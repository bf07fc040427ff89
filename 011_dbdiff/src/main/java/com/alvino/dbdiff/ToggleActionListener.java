/*
 * Ignores the event's contents and always calls the static ConfigPanel.toggle with the owner and
 * true on any action.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
    private final ConfigPanel owner;

    ToggleActionListener(ConfigPanel actionController) {
        owner = actionController;
    }

    public void actionPerformed(ActionEvent e) {
        ConfigPanel.toggle(owner, true);
    }
}
