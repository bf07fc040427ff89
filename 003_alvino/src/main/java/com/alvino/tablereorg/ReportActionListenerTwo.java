/*
 * Passes each action event straight to onCheckAll on the TableReorgPanel supplied at construction.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListenerTwo  implements ActionListener    {
    TableReorgPanel target;
    
    ReportActionListenerTwo(TableReorgPanel target)   { this.target = target; }
    
    public void actionPerformed(ActionEvent e)  { target.onCheckAll(e);  }
}
