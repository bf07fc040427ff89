/*
 * Each of the four ComponentListener callbacks wraps its event in a ComponentEventTask and queues
 * it with invokeLater, so the listeners run after the current event finishes. dispatch then routes
 * the event by its id to the matching callback of every listener in the shared vector.
 */
package com.alvino.dbdiff;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Hands the events of the components it listens to on to its own listeners,
 * later, on the event thread: it is its own dispatcher.
 */
class ComponentManager implements ComponentListener {
    /**
     * Listeners called by dispatch in insertion order; Vector methods are synchronized, so each
     * single add or get is atomic.
     */
    final Vector listeners = new Vector();

    public void componentResized(ComponentEvent e) {
        SwingUtilities.invokeLater(new ComponentEventTask(this, e));
    }

    public void componentMoved(ComponentEvent e) {
        SwingUtilities.invokeLater(new ComponentEventTask(this, e));
    }

    public void componentShown(ComponentEvent e) {
        SwingUtilities.invokeLater(new ComponentEventTask(this, e));
    }

    public void componentHidden(ComponentEvent e) {
        SwingUtilities.invokeLater(new ComponentEventTask(this, e));
    }

    /**
     * Returns its argument unchanged; no lookup or copy is made.
     */
    static ComponentManager getDispatcher(ComponentManager manager) {
        return manager;
    }

    void dispatch(ComponentEvent e) {
        for (int i = 0; i < listeners.size(); i++) {
            ComponentListener listener = (ComponentListener) listeners.get(i);
            switch (e.getID()) {
                case ComponentEvent.COMPONENT_RESIZED:
                    listener.componentResized(e);
                    break;
                case ComponentEvent.COMPONENT_MOVED:
                    listener.componentMoved(e);
                    break;
                case ComponentEvent.COMPONENT_SHOWN:
                    listener.componentShown(e);
                    break;
                // The default branch takes COMPONENT_HIDDEN and any other id, so an unexpected id
                // is delivered as componentHidden.
                default:
                    listener.componentHidden(e);
                    break;
            }
        }
    }
}
