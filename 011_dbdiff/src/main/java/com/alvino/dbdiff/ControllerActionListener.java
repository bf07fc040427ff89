/*
 * Passes every action event it receives to the OptionsDialog's onApply method; the owner field is
 * package-visible and not final.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener implements ActionListener
{
    OptionsDialog owner;
    
    ControllerActionListener(OptionsDialog owner)
    {
        this.owner=owner;
    }
    public void actionPerformed(ActionEvent e)
    {
        owner.onApply(e);
    }

}
