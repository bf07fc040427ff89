/*
 * Adapts ChangeListener to a StateChangeHandler: each stateChanged call goes straight to the
 * handler's handleStateChanged with the same event.
 */
package com.alvino.ifxstudio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
    {
        handler.handleStateChanged(e);
    }

    private final StateChangeHandler handler;

    StateChangeForwarder(StateChangeHandler handler)
    {
        this.handler = handler;
    }
    }
