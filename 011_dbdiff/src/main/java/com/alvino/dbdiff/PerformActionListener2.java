package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class PerformActionListener2  implements ActionListener
{
    private final DatabaseDiffPanel table ;

    PerformActionListener2 (DatabaseDiffPanel table)
    {
        this.table  = table ;
    }

    public void actionPerformed (ActionEvent evt)
    {
        table.performAction (DatabaseDiffPanel.compareAllCode) ;
    }


}
