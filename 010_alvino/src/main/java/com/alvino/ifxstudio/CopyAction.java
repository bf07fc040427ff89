/*
 * Swing action that copies the current selection of the owning editor frame's editorArea each time
 * it runs, whatever the event.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies the current selection in the editor.
 */
class CopyAction extends AbstractAction {
    private final EditorFrame owner;

    CopyAction(EditorFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.editorArea.copy();
    }
}
