package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ControllerActionListener2  implements ActionListener
{
    private final ConfigPanel controller ;

    ControllerActionListener2  (ConfigPanel handler)
    {
        this.controller = handler ;
    }

    public void actionPerformed(ActionEvent evt)
    {
        controller.handleEvent (evt) ;
    }


}
