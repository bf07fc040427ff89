/*
 * Passes each action event straight to onClearChecked on the TableReorgPanel supplied at
 * construction.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListenerOne implements ActionListener {
    TableReorgPanel target;
    
    ReportActionListenerOne(TableReorgPanel target)   { this.target = target; }
    
    public void actionPerformed(ActionEvent e)  { target.onClearChecked(e); }
    
}
