/*
 * Relays Swing ancestor notifications to an AncestorWatcher, forwarding additions and removals and
 * ignoring moves.
 */
package com.alvino.monitor;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorHandler implements AncestorListener {
    private final AncestorWatcher handler;

    AncestorHandler(AncestorWatcher handler) {
        this.handler = handler;
    }

    /**
     * Swing calls this when the component or one of its ancestors becomes visible or joins the
     * hierarchy.
     */
    @Override
    public void ancestorAdded(AncestorEvent event) {
        handler.onAncestorAdded(event);
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        handler.onAncestorRemoved(event);
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {

    }
}
