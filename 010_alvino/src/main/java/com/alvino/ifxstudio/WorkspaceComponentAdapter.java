package com.alvino.ifxstudio;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Component adapter that forwards resize and move events to the onResized and onMoved methods of
 * the StudioFrame given at construction; shown and hidden events are ignored.
 */
class WorkspaceComponentAdapter extends ComponentAdapter {

    private final StudioFrame owner;

    WorkspaceComponentAdapter(StudioFrame owner) {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent event) {
        owner.onResized(event);
    }

    public void componentMoved(ComponentEvent event) {
        owner.onMoved(event);
    }
}
