/*
 * Forwards every action event from a Swing component to the static MonitorEditDialog.handleAction,
 * passing the owning dialog along with the event.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatchListener implements ActionListener {
    private final MonitorEditDialog owner;

    ActionDispatchListener(MonitorEditDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        MonitorEditDialog.handleAction(this.owner, event);
    }
}
