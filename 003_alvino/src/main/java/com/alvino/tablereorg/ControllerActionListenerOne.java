/*
 * Forwards each action event, unchanged, to applyChanges on the ActionController given at
 * construction, keeping no other state.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListenerOne implements ActionListener   {
    private final ActionController target;
    
    ControllerActionListenerOne(ActionController target) { this.target = target; }
    
    public void actionPerformed(ActionEvent e)	{ target.applyChanges(e); }
    
}
