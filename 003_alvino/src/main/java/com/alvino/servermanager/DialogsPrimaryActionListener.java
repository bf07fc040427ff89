/*
 * Forwards every action event to the owning NodeDialogs' handlePrimaryAction, so the dialog keeps
 * its primary-action logic in one method.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogsPrimaryActionListener implements ActionListener
{
    DialogsPrimaryActionListener(NodeDialogs nodedialogs)
    {
        owner = nodedialogs;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.handlePrimaryAction(actionevent);
    }

     private final NodeDialogs owner;
    
}
