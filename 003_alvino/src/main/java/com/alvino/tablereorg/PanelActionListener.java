/*
 * Passes every action event straight to handleAction on the MessagePanel supplied at construction.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener  implements ActionListener    {
    private final MessagePanel target;
    
    PanelActionListener(MessagePanel target)    { this.target = target; }
    
    public void actionPerformed(ActionEvent e)  { target.handleAction(e); }
}
