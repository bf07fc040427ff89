/*
 * Forwards only the window-opened event to the owning RefreshHandler; all other window events keep
 * WindowAdapter's empty defaults.
 */
package com.alvino.monitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenedAdapter extends WindowAdapter {
    private final RefreshHandler owner;

    WindowOpenedAdapter(RefreshHandler owner) {
        this.owner = owner;
    }

    public void windowOpened(WindowEvent event) {
        this.owner.onWindowOpened(event);
    }
}
