/*
 * Swing action that forwards its event, together with the editor it was built with, to the static
 * DataEditorSettings.exportData helper.
 */
package com.alvino.dataeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExportAction extends AbstractAction
{
    private final DataEditorSettings editor;

    ExportAction( final DataEditorSettings editor )
    {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e)
    {
        DataEditorSettings.exportData(editor, e);
    }
}
