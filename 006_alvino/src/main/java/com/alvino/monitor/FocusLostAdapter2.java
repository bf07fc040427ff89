/*
 * Focus adapter that reacts only to focus loss, passing each focus-lost event to the
 * handleFocusLost method of its FocusHandler.
 */
package com.alvino.monitor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter2 extends FocusAdapter {
    private final FocusHandler target;

    FocusLostAdapter2(FocusHandler target) {
        this.target = target;
    }

    public void focusLost(FocusEvent event) {
        this.target.handleFocusLost(event);
    }
}
