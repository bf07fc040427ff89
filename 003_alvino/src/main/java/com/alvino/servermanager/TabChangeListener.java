/*
 * Reloads the owning server manager panel on every change event from whatever source it is
 * registered on.
 */
package com.alvino.servermanager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
    private final ServerManagerPanel owner;

    TabChangeListener(ServerManagerPanel owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        ServerManagerPanel.reloadPanel(owner);
    }
}
