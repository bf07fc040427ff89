/*
 * Forwards any Swing change event to the owning ScriptWindow's refreshState, ignoring the event
 * details.
 */
package com.alvino.monitor.scriptui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeHandler implements ChangeListener {

    StateChangeHandler(ScriptWindow owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent ev) {
        owner.refreshState();
    }

    private final ScriptWindow owner;
}
