package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticActionListener implements ActionListener
{
    private final ActionController owner;

    StaticActionListener(ActionController owner)
                        {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ActionController.performAction(owner);
    }
}
