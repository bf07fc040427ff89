/*
 * Action listener that hides its MaskingOptionsDialog whenever any action reaches it, ignoring the
 * event's contents and source.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateFirst implements ActionListener
{
    private final MaskingOptionsDialog owner;
    
    ActionDelegateFirst(MaskingOptionsDialog dialog)
    {
        this.owner = dialog;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        this.owner.hideDialog();
    }
}
