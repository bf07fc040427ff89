package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
    DiffPanel target;

    RefreshActionListener(DiffPanel host)
                             {
        target = host;
    }

    public void actionPerformed(ActionEvent event)  {
        target.handleRefresh(event);
    }
}
