/*
 * Forwards each action event, unchanged, to cancelChanges on the ActionController given at
 * construction, keeping no other state.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListenerTwo implements ActionListener   {
    private final ActionController target;
    
    ControllerActionListenerTwo(ActionController target) { this.target = target; }
    
    public void actionPerformed(ActionEvent e)	{    target.cancelChanges(e); }
    
}
