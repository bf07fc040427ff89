/*
 * Relays click, press and release events to the matching handle methods of the ActionHost given at
 * construction; other mouse events keep MouseAdapter's empty defaults.
 */
package com.alvino.servermanager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse events to its host.
 */
class MouseForwarder extends MouseAdapter {
    private final ActionHost host;

    MouseForwarder(ActionHost host) {
        this.host = host;
    }

    public void mouseClicked(MouseEvent event) { host.handleMouseClicked(event); }
    public void mousePressed(MouseEvent event) { host.handleMousePressed(event); }
    public void mouseReleased(MouseEvent event) { host.handleMouseReleased(event); }
}
