/*
 * Swing action that calls reload on the editor it was built with and ignores the event details.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReloadAction extends AbstractAction
{
    private final DataEditorSettings editor;

    ReloadAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        editor.reload();
    }
}
