/*
 * Deferred single-click work: when run on the event queue, it passes the handler's page and the
 * saved mouse event to UpdateSelectionPage.processClick.
 */
package ags.gui.netupdate;

import java.awt.event.MouseEvent;

class MouseClickRunnable implements Runnable {
    private final MouseHandler handler;
    private final MouseEvent event;

    MouseClickRunnable(MouseHandler pg, MouseEvent e) {
        this.handler = pg;
        this.event = e;
    }

    public void run() {
        UpdateSelectionPage.processClick(MouseHandler.getPanelOf(this.handler), this.event);
    }
}
