package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 /** Forwards action events to the button handler. */
  class ButtonActionListener2 implements ActionListener
{
    private final ButtonHandler panel ;

    /** Constructs the action listener for the given handler. */
    ButtonActionListener2 (ButtonHandler handler)
    {
        panel = handler ;
    }

    /** Outsources the event handling to the handler. */
    public void actionPerformed (ActionEvent evt) { panel.onAction (evt) ; }

}
