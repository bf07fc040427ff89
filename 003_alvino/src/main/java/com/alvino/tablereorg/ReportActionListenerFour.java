/*
 * Passes each action event straight to onCheck on the TableReorgPanel supplied at construction.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListenerFour implements ActionListener	{
    TableReorgPanel target;
    
    ReportActionListenerFour(TableReorgPanel target)	{ this.target = target; }
    
    public void actionPerformed(ActionEvent e)	{ target.onCheck(e); }
    
}
