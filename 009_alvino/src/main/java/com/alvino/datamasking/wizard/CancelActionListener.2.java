package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Skip action forwarder 
 *
 */
class CancelActionListener implements ActionListener{
    private final ColumnMaskingPage owner;

    CancelActionListener(ColumnMaskingPage owner) 
    {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.onSkipAction(e);
    }
    
}
