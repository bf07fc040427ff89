/*
 * Forwards each action event, unchanged, to resetChanges on the ActionController given at
 * construction, keeping no other state.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListenerThree implements ActionListener   {
    private final ActionController target;
    
    ControllerActionListenerThree(ActionController target)	{ this.target = target; }
   
    public void actionPerformed(ActionEvent e)	{ target.resetChanges(e); }
    
}
