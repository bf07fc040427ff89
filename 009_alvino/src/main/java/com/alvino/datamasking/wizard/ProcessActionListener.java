/*
 * Relays each action event to the owning ColumnMaskingPage's onBrowseDatabaseObject with the
 * event, keeping no state except that owner.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the page 
 *
 */
class ProcessActionListener implements ActionListener{
    private final ColumnMaskingPage owner;

    ProcessActionListener(ColumnMaskingPage owner) 
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.onBrowseDatabaseObject(e);
    }
    
}
