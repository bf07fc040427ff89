/*
 * Swing action that, when fired, tells the owning dialog's right-hand area to run its copy
 * command.
 */
package app.strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AltCopyAction extends AbstractAction
{
    private final PairEntryDialog owner;

    AltCopyAction(PairEntryDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.rightArea.copy();
    }
}
