/*
 * Passes each action event, unchanged, to the onApply method of the options dialog it was built
 * with.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ApplyActionListener implements ActionListener
{
    private final OptionsDialog frame ;

    ApplyActionListener (OptionsDialog frame)
    {
        this.frame = frame ;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.onApply (e);
    }
}
