/*
 * Connects a button to PairEntryDialog: every action event is passed unchanged to onCancel of the
 * dialog given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class MainWindowPrimaryListener implements ActionListener
{
    private final PairEntryDialog owner;

    MainWindowPrimaryListener(PairEntryDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        owner.onCancel(evt);
    }
}
