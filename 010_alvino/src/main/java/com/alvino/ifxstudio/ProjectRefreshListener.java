/*
 * On every change event, calls refreshProject on the owning StudioFrame; neither the event nor its
 * source is inspected, so any change triggers a refresh.
 */
package com.alvino.ifxstudio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the StudioFrame's project on change events.
 */
class ProjectRefreshListener implements ChangeListener {
    private final StudioFrame owner;

    ProjectRefreshListener(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.refreshProject();
    }
}
