package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener
{
    private final DatabaseDiffDialog owner;

    SecondaryActionListener(DatabaseDiffDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
       owner.clearAllActionPerformed(e);
    }

}
