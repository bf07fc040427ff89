package app.strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectAllAction2 extends AbstractAction
{
    private final ModuleConfigDialog owner;

    SelectAllAction2(ModuleConfigDialog dialog)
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
