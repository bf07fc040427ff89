/*
 * Swing action that selects all text in the owning editor frame's editorArea whenever it is
 * invoked, regardless of the event.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects all text in the editor.
 */
class SelectAllAction extends AbstractAction {
    private final EditorFrame owner;

    SelectAllAction(EditorFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.editorArea.selectAll();
    }
}
