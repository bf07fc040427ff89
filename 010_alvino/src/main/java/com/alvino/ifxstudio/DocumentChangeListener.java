/*
 * Reacts to change events whose source is a StudioDocument. It first syncs the frame's custom
 * actions with that document, then notifies StudioFrame of the change, and last updates the
 * frame's document, in that order.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.StudioDocument;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Synchronizes custom actions and frame state with a changed document.
 */
class DocumentChangeListener implements ChangeListener {
    private final StudioFrame owner;

    DocumentChangeListener(StudioFrame owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        Object source = event.getSource();
        // Any other event source is ignored.
        if(source instanceof StudioDocument) {
            owner.actionManager.synchronizeCustomActions((StudioDocument)source, StudioFrame.getCustomActionSource(owner));
            StudioFrame.documentChanged(owner, (StudioDocument)source);
            owner.updateDocument((StudioDocument)source);
        }
    }
}
