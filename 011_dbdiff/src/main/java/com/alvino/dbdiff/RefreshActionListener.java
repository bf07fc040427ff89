package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 This class refreshes the active view of the frame.
 */

 class RefreshActionListener implements ActionListener
{
    private final DiffFrame frame ;

    /** Constructs a listener to respond to refresh events. */
    RefreshActionListener (DiffFrame frame)
    {
        this.frame = frame ;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.viewManager.getActive().refresh() ;
    }

}
