/*
 * Passes each action event straight to onUncheck on the TableReorgPanel supplied at construction.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListenerThree implements ActionListener   {
    TableReorgPanel target;
    
    ReportActionListenerThree(TableReorgPanel target)   { this.target = target; }
    
    public void actionPerformed(ActionEvent e)  { target.onUncheck(e); }
}
