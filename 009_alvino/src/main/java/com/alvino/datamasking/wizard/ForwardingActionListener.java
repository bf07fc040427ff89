/*
 * Relays each action event to the owning FileSubstitutionDialog by calling its close method with
 * the event, and keeps no state except that owner.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the dialog 
 *
 */
class ForwardingActionListener implements ActionListener{
    private final FileSubstitutionDialog owner;

    ForwardingActionListener(FileSubstitutionDialog owner) 
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.close(e);
    }
    
}
