/*
 * Routes mouse pressed, released and clicked events to the matching methods on an ExplorerPanel.
 * Entered, exited, drag, move and wheel events keep MouseAdapter's empty defaults and are ignored.
 */
package com.alvino.servermanager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseEventForwarder extends MouseAdapter {
    private final ExplorerPanel handler;

    MouseEventForwarder(ExplorerPanel handler) {
        this.handler = handler;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        handler.onMousePressed(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        handler.onMouseReleased(event);
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        handler.onMouseClicked(event);
    }
}
