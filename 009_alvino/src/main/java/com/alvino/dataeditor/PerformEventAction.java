/*
 * Swing action that passes its event and editor to the static DataEditorSettings.performEvent
 * helper when it is fired.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PerformEventAction extends AbstractAction
{
    private final DataEditorSettings editor;

    PerformEventAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
		DataEditorSettings.performEvent(editor, e);
    }
}
