/*
 * Selects all text of the dialog's leftArea when the action fires, using the owning
 * PairEntryDialog given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectAllAction extends AbstractAction
{
    private final PairEntryDialog owner;

    SelectAllAction(PairEntryDialog dialog)
    {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.leftArea.selectAll();
    }
}
