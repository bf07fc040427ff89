/*
 * Swing action that, when fired, asks the static DataEditorSettings.close helper to shut the
 * editor it was built with.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction
{
    private final DataEditorSettings editor;

    CloseAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
		DataEditorSettings.close(editor);
    }
}
