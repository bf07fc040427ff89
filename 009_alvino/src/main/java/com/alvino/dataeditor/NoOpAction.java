/*
 * Swing action whose actionPerformed does nothing for any event, even though it holds an editor.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction
{
    private final DataEditorSettings editor;

    NoOpAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
    }
}
