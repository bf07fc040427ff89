/*
 * Passes window-closed events to the owning ScriptWindow's onWindowClosed; Swing sends this event
 * after the window is disposed.
 */
package com.alvino.monitor.scriptui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosedAdapter extends WindowAdapter {

    WindowClosedAdapter(ScriptWindow owner) {
        this.owner = owner;
    }

    public void windowClosed(WindowEvent e) {
        owner.onWindowClosed(e);
    }

    private final ScriptWindow owner;
}
