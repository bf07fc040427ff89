/*
 * Selects all text of the dialog's editor, first giving it focus; when the dialog has no editor
 * yet, the action does nothing.
 */
package app.strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditorSelectAllAction extends AbstractAction
{
    private final ModuleConfigDialog owner;

    EditorSelectAllAction(ModuleConfigDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        if(owner.editor != null)
        {
            owner.editor.requestFocus();
            owner.editor.selectAll();
        }
    }
}
