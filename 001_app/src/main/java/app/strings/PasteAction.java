/*
 * Pastes the clipboard into the dialog's leftArea when the action fires, using the owning
 * PairEntryDialog given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PasteAction extends AbstractAction
{
    private final PairEntryDialog owner;

    PasteAction(PairEntryDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.leftArea.paste();
    }
}
