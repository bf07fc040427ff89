/*
 * Change listener that hands each change event unchanged to the owning StudioFrame's
 * projectChanged method, adding no handling of its own.
 */
package com.alvino.ifxstudio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events to the StudioFrame.
 */
class ProjectChangeListener implements ChangeListener {
    private final StudioFrame owner;

    ProjectChangeListener(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.projectChanged(event);
    }
}
