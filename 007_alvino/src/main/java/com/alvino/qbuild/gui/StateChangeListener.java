/*
 * On any change event, asks the state panel's model to update itself; the event object is not
 * read.
 */
package com.alvino.qbuild.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {
    private final StatePanel owner;

    StateChangeListener(StatePanel statePanel) {
        this.owner = statePanel;
    }

    public void stateChanged(ChangeEvent event) {
        StatePanel.getModel(this.owner).update();
    }
}
