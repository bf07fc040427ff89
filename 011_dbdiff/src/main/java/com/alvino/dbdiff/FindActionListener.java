/*
 * Passes each action event, unchanged, to the onFind method of the ConfigPanel it was built with.
 * It keeps no other state.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class FindActionListener implements ActionListener
{
    private final ConfigPanel controller ;

    FindActionListener  (ConfigPanel       panel)
    {
        this.controller = panel ;
    }

    public void actionPerformed(ActionEvent evt)
    {
        controller.onFind (evt) ;
    }

}
