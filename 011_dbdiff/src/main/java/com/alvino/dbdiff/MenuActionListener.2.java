package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener implements ActionListener
{
    private final ConfigPanel target;

    MenuActionListener(ConfigPanel host)
                             {
        target = host;
    }

    public void actionPerformed(ActionEvent event)  {
        target.handleMenu(event);
    }
}
