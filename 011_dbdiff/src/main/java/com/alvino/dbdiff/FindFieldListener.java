/*
 * Hands each action event it gets, unchanged, to the ConfigPanel's handleEvent method, where all
 * handling happens.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class FindFieldListener  implements ActionListener
{
    private final ConfigPanel controller ;

    FindFieldListener  (ConfigPanel handler)
    {
        this.controller = handler ;
    }

    public void actionPerformed(ActionEvent evt)
    {
        controller.handleEvent (evt) ;
    }


}
