package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that relays action events to a
 * {@link ConfigPanel}.
 */
class ActionRelay implements ActionListener {
    private final ConfigPanel target;

    ActionRelay(ConfigPanel target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.handleAction(e);
    }
}
