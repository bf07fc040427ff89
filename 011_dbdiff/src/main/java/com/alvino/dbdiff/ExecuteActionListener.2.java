package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener
{
    private final ActionController target;

    ExecuteActionListener(ActionController host)
                             {
        target = host;
    }

    public void actionPerformed(ActionEvent event)  {
        target.execute();
    }
}
