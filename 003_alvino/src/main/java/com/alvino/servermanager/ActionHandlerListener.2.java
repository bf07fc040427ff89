package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandlerListener implements ActionListener
{
    ActionHandlerListener(ActionHandler actionhandler)
    {
        owner = actionhandler;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.handleAction(actionevent);
    }

    private final ActionHandler owner;
    
}
