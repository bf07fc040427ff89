package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener
{
    private final DatabaseDiffDialog owner;

    ExportActionListener(DatabaseDiffDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
       owner.cancelActionPerformed(evt);
    }

}
