/*
 * Relays every list selection change to the owning ColumnMaskingPage by calling
 * applyCurrentSelection(false); the event is ignored, so adjusting and final changes both trigger
 * it.
 */
package com.alvino.datamasking.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection changes to the page
 *
 */
class ForwardingSelectionListener implements ListSelectionListener{
    private final ColumnMaskingPage owner;

    ForwardingSelectionListener(ColumnMaskingPage owner) 
    {
        this.owner = owner;
    }
    
    public void valueChanged(ListSelectionEvent e) {
        owner.applyCurrentSelection(false);
    }
    
}
