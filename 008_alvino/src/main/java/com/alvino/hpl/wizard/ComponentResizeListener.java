/*
 * Forwards componentResized to the owning TextInfoDialog's onMoved; the explicit componentShown
 * override does nothing, and other events keep ComponentAdapter's empty defaults.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentResizeListener extends ComponentAdapter {
    private final TextInfoDialog owner;
    ComponentResizeListener(TextInfoDialog owner) {
        this.owner = owner;
    }
    public void componentResized(ComponentEvent e) {
        owner.onMoved(e);
    }
    public void componentShown(ComponentEvent evt) {
    }
}
