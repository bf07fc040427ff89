package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener
{
    private final DatabaseDiffPanel owner;

    PerformActionListener(DatabaseDiffPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
       owner.performAction(DatabaseDiffPanel.scriptCode);
    }

}
