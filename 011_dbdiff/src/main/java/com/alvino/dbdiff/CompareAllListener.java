/*
 * Turns any action event into DatabaseDiffPanel.performAction with compareAllCode, so the panel
 * decides what comparing everything means; the event is dropped.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class CompareAllListener  implements ActionListener
{
    private final DatabaseDiffPanel table ;

    CompareAllListener (DatabaseDiffPanel table)
    {
        this.table  = table ;
    }

    public void actionPerformed (ActionEvent evt)
    {
        table.performAction (DatabaseDiffPanel.compareAllCode) ;
    }


}
