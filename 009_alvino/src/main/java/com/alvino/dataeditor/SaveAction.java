/*
 * Swing action that calls save on the editor it was built with and ignores the event details.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveAction extends AbstractAction
{
    private final DataEditorSettings editor;

    SaveAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        editor.save();
    }
}
