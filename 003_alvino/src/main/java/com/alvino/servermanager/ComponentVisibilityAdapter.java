package com.alvino.servermanager;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * ComponentVisibilityAdapter
 */
class ComponentVisibilityAdapter extends ComponentAdapter {
    /**
     * Handler's target
     */
    private final Worker target;
    
    /**
     * Creates a new instance of ComponentVisibilityAdapter
     * @param aTarget handler's target
     */
    /* package */ ComponentVisibilityAdapter(Worker aTarget) {
        target = aTarget;
    }
    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
     */
    public void componentShown(ComponentEvent e) {
        target.onShown(e);
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
     */
    public void componentHidden(ComponentEvent e) {
        target.onHidden(e);
    }
}
