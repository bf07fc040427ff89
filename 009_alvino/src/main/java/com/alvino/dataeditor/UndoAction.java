/*
 * Swing action that calls undo on the editor it was built with and ignores the event details.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UndoAction extends AbstractAction
{
    private final DataEditorSettings editor;

    UndoAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        editor.undo();
    }
}
