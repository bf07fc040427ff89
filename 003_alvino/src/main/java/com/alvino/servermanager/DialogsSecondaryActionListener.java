/*
 * Forwards every action event to the owning NodeDialogs' handleSecondaryAction, so the dialog's
 * secondary-action logic stays in that method.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogsSecondaryActionListener implements ActionListener
{
    DialogsSecondaryActionListener(NodeDialogs nodedialogs)
    {
        owner = nodedialogs;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.handleSecondaryAction(actionevent);
    }

     private final NodeDialogs owner;
    
}
