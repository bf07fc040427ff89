/*
 * Keeps a project document's layout in step with its component's size: every resize event calls
 * adjustLayout on the document, while move, show and hide events are ignored.
 */
package com.alvino.projectfolders.gui;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ResizeListener implements ComponentListener {

    private final ProjectDocument document;

    ResizeListener(ProjectDocument document) {
        this.document = document;
    }

    @Override
    public void componentResized(ComponentEvent componentEvent) {
        document.adjustLayout();
    }

    @Override
    public void componentMoved(ComponentEvent componentEvent) {
    }

    @Override
    public void componentShown(ComponentEvent componentEvent) {
    }

    @Override
    public void componentHidden(ComponentEvent componentEvent) {
    }
}
