/*
 * Passes every action event it receives, unchanged, to the owning DiffWizardPage's handleAction,
 * so the page does the handling itself.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener
{
    private final DiffWizardPage owner;

    ForwardingActionListener( DiffWizardPage owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent event )
    {
        owner.handleAction( event );
    }
}
