/*
 * Swing action that, when fired, tells the owning dialog's right-hand area to run its paste
 * command.
 */
package app.strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AltPasteAction extends AbstractAction
{
    private final PairEntryDialog owner;

    AltPasteAction(PairEntryDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.rightArea.paste();
    }
}
