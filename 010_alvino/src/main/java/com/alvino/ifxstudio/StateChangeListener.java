/*
 * Change listener that forwards every state change event to the onStateChanged method of the
 * StudioFrame given at construction.
 */
package com.alvino.ifxstudio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {

    private final StudioFrame owner;

    StateChangeListener(StudioFrame owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent event) {
        owner.onStateChanged(event);
    }
}
