/*
 * Swing action that opens the editor's context menu by building a synthetic mouse event on the
 * data table at the editor's stored popup location, with a click count of 2 and no popup trigger.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;

class ContextMenuAction extends AbstractAction
{
    private final DataEditorSettings editor;

    ContextMenuAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        editor.showContextMenu(new MouseEvent(editor.dataTable, 0, 0, 0, (int) editor.popupLocation.getX(), (int) editor.popupLocation.getY(), 2, false));
    }
}
