/*
 * Listens only for focus loss, reporting each focusLost event to the owning FocusHandler; focus
 * gains fall to FocusAdapter's empty default.
 */
package com.alvino.monitor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class InputFocusLostAdapter extends FocusAdapter {
    private final FocusHandler owner;

    InputFocusLostAdapter(FocusHandler owner) {
        this.owner = owner;
    }

    public void focusLost(FocusEvent event) {
        this.owner.onFocusLost(event);
    }
}
