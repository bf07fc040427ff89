/*
 * Action listener that passes every event, unchanged, to the host's firstActionPerformed method;
 * it keeps no state beyond the host.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateFourth implements ActionListener
{
    private final ActionHost owner;
    
    ActionDelegateFourth(ActionHost host)
    {
        this.owner = host;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        this.owner.firstActionPerformed(event);
    }
}
