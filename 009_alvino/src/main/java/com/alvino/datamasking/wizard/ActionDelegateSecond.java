/*
 * Action listener that passes every event, unchanged, to the host's thirdActionPerformed method;
 * it keeps no state beyond the host.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateSecond implements ActionListener
{
    private final ActionHost owner;
    
    ActionDelegateSecond(ActionHost host)
    {
        this.owner = host;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        this.owner.thirdActionPerformed(event);
    }
}
