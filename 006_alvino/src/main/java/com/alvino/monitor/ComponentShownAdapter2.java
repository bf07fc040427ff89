/*
 * Forwards each componentShown event to the ComponentEventHandler supplied at construction,
 * leaving the other component events as empty inherited handlers.
 */
package com.alvino.monitor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter2 extends ComponentAdapter {
    ComponentShownAdapter2(ComponentEventHandler c) {
        this.owner = c;
    }

    private final ComponentEventHandler owner;

    public void componentShown(ComponentEvent e) {
        owner.onComponentShown(e);
    }
}
