/*
 * Relays both focus gained and focus lost events, unchanged, to the ObjectSelectionPanel given at
 * construction, which does all the handling.
 */
package com.alvino.hpl.wizard;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * 
 * Forwards focus events to the handler
 */
class FocusForwardingListener extends FocusAdapter {
    ObjectSelectionPanel handler;
    FocusForwardingListener(ObjectSelectionPanel handler) {
        this.handler = handler;
    }
    public void focusLost(FocusEvent e) {
        handler.onFocusLost(e);
    }
    public void focusGained(FocusEvent e) {
        handler.onFocusGained(e);
    }
}
