/*
 * Passes mouse press and release events to the PanelMouseHandler's matching callbacks; clicks,
 * moves and other mouse events keep MouseAdapter's empty defaults.
 */
package com.alvino.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickListener extends MouseAdapter {
    private final PanelMouseHandler owner;

    MouseClickListener(PanelMouseHandler owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent event) {
        this.owner.onMousePressed(event);
    }

    public void mouseReleased(MouseEvent event) {
        this.owner.onMouseReleased(event);
    }
}
