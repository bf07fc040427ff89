/*
 * Swing action that ignores its event and calls performAction on its editor with the fixed code
 * 1029.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PerformAction1029Action extends AbstractAction
{
    private final DataEditorSettings editor;

    PerformAction1029Action( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        editor.performAction(1029);
    }
}
