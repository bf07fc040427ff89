/*
 * Forwards component events to the owning TextInfoDialog: componentMoved calls onResized and
 * componentShown calls onShown, while resize events keep ComponentAdapter's empty default.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentMoveShowListener extends ComponentAdapter {
    private final TextInfoDialog owner;
    ComponentMoveShowListener(TextInfoDialog owner) {
        this.owner = owner;
    }
    public void componentMoved(ComponentEvent e) {
        owner.onResized(e);
    }
    public void componentShown(ComponentEvent e) {
        owner.onShown(e);
    }
}
