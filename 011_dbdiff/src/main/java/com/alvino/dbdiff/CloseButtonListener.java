package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 /** Forwards action events to the button handler. */
  class CloseButtonListener implements ActionListener
{
    private final DatabaseCompareDialog panel ;

    /** Constructs the action listener for the given handler. */
    CloseButtonListener (DatabaseCompareDialog handler)
    {
        panel = handler ;
    }

    /** Outsources the event handling to the handler. */
    public void actionPerformed (ActionEvent evt) { panel.onAction (evt) ; }

}
