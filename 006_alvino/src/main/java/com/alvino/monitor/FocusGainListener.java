/*
 * Handles only focus-gained events, since FocusAdapter leaves the others empty, and passes each
 * one to the EventController's onFocusGained.
 */
package com.alvino.monitor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusGainListener extends FocusAdapter {
    private final EventController owner;

    FocusGainListener(EventController owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent event) {
        this.owner.onFocusGained(event);
    }
}
