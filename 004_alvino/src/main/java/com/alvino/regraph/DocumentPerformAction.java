package com.alvino.regraph;

import com.alvino.ifxstudio.api.workspace.StudioDocument;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DocumentPerformAction extends AbstractAction {
    private final DiagramView view;
    private final StudioDocument document;

    DocumentPerformAction(DiagramView view, String name, StudioDocument document) {
        super(name);
        this.view = view;
        this.document = document;
    }

    public void actionPerformed(ActionEvent event) {
        // With the control flag clear, a missing document makes the action do nothing.
        if (!DatabaseTree.controlFlag && document == null) {
            return;
        }
        document.performAction(418910);
    }
}
