package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener
{
    DiffPanel target;

    CopyActionListener(DiffPanel host)
                             {
        target = host;
    }

    public void actionPerformed(ActionEvent event)  {
        target.handleCopy(event);
    }
}
