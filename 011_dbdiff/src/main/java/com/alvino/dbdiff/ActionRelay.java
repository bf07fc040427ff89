package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that relays action events to a
 * {@link ActionController}.
 */
class ActionRelay implements ActionListener {
    private final ActionController target;

    ActionRelay(ActionController target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.handleAction(e);
    }
}
