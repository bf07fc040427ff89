/*
 * Swing action that ignores its event and asks the editor to perform the fixed command 10113.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FirstCommandAction extends AbstractAction
{
    private final DataEditorSettings editor;

    FirstCommandAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        editor.performCommand(10113);
    }
}
