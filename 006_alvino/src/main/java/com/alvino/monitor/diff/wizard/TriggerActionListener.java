/*
 * Turns any action event into a call to the owning DiffWizardStep's trigger method; the event
 * object itself is not passed on.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TriggerActionListener implements ActionListener
{
    private final DiffWizardStep owner;

    TriggerActionListener( DiffWizardStep owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent event )
    {
        owner.trigger();
    }
}
