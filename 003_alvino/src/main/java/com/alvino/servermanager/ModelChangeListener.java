/*
 * Calls handleStateChange on the StateChangeHandler given at construction for every ChangeEvent,
 * without passing the event on.
 */
package com.alvino.servermanager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events to its handler.
 */
class ModelChangeListener implements ChangeListener {
    private final StateChangeHandler event;

    ModelChangeListener(StateChangeHandler handler) {
        event = handler;
    }

    public void stateChanged(ChangeEvent e) { event.handleStateChange(); }
}
