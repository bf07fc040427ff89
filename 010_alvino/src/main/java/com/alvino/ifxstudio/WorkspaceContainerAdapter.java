package com.alvino.ifxstudio;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

/**
 * Container adapter that forwards component-added and component-removed events to the matching
 * handler methods of the StudioFrame given at construction.
 */
class WorkspaceContainerAdapter extends ContainerAdapter {

    private final StudioFrame owner;

    WorkspaceContainerAdapter(StudioFrame owner) {
        this.owner = owner;
    }

    public void componentAdded(ContainerEvent event) {
        owner.onComponentAdded(event);
    }

    public void componentRemoved(ContainerEvent event) {
        owner.onComponentRemoved(event);
    }
}
