package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This class forwards key actions to the button handler. */
 class KeyActionListener implements ActionListener
{
    private final DatabaseCompareDialog panel ;

    KeyActionListener (DatabaseCompareDialog handler)
    {
        panel = handler ;
    }

    /** Outsources handling the key to the handler. */
    public void actionPerformed(ActionEvent e)
    {
        panel.handleKey(e);
    }
}
