/*
 * Swing action that hands its event and editor to the static DataEditorSettings.open helper when
 * it is fired.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenAction extends AbstractAction
{
    private final DataEditorSettings editor;

    OpenAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        DataEditorSettings.open(editor, e);
    }
}
