/*
 * Passes every action event it receives on to the owning ScriptPage's handleAction method.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScriptPageActionListener implements ActionListener
{
    ScriptPageActionListener(ScriptPage scriptpage)
    {
        owner = scriptpage;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.handleAction(actionevent);
    }

     private final ScriptPage owner;
    
}
